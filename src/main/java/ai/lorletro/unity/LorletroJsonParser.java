package ai.lorletro.unity;

import co.ab180.core.common.parser.json.JsonDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Converts the JSON strings of the bridge to maps and back. Nested objects become maps, arrays
 * become lists, and JSON null becomes null.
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
        return toJsonObject(map).toString();
    }

    private static JSONObject toJsonObject(Map<?, ?> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            jsonObject.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
        }
        return jsonObject;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        } else if (value instanceof Map) {
            return toJsonObject((Map<?, ?>) value);
        } else if (value instanceof Collection) {
            JSONArray jsonArray = new JSONArray();
            for (Object item : (Collection<?>) value) {
                jsonArray.put(toJsonValue(item));
            }
            return jsonArray;
        }
        return JSONObject.wrap(value);
    }
}
