package ai.lorletro.unity;

import co.ab180.core.common.parser.json.JsonDecoder;
import co.ab180.core.common.parser.json.JsonEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Converts the JSON strings of the bridge to maps and back. Nested objects become maps, arrays
 * become lists, and JSON null becomes null; null values are left out of the JSON written.
 */
class LorletroJsonParser {

    /**
     * A null or blank string gives null, as an omitted argument; other text must be a JSON object.
     */
    static Map<String, Object> from(String json) throws JSONException {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return JsonDecoder.INSTANCE.fromJsonObjectKeepingNulls(new JSONObject(json));
    }

    static String to(Map<String, ?> map) throws JSONException {
        return JsonEncoder.INSTANCE.encode(map).toString();
    }
}
