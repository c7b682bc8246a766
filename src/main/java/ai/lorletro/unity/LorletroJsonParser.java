package ai.lorletro.unity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
        return toMap(new JSONObject(json));
    }

    static String to(Map<String, ?> map) throws JSONException {
        return toJsonObject(map).toString();
    }

    private static Map<String, Object> toMap(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(jsonObject.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray jsonArray) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonValue(jsonArray.get(i)));
        }
        return list;
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        return value;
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
