/*
 * Turns errors and inference results into strings for LorletroCallback. JSON is built with
 * LorletroJsonParser, and null is returned when encoding fails.
 */
package ai.lorletro.unity;

import ai.lorletro.common.LorletroError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

class LorletroStringSerializer {

    static String serialize(Throwable exception) {
        String message = exception.getMessage();
        return (message == null) ? "" : message;
    }

    static String serialize(LorletroError error) {
        try {
            // code is sent as the enum ordinal, so reordering the error-code enum changes the
            // numbers that callers receive.
            Map<String, Object> parameter = new HashMap<String, Object>() { { put("code", error.getCode().ordinal()); put("message", error.getMessage()); }};
            return LorletroJsonParser.to(parameter);
        } catch (JSONException e) {
            return null;
        }
    }

    static String serializeRequestInferenceOnSuccess(String action, Map<String, ?> parameter) {
        try {
            // Produces an object with "action" and "parameter" keys.
            Map<String, Object> params = new HashMap<String, Object>() { { put("action", action); put("parameter", parameter); }};
            return LorletroJsonParser.to(params);
        } catch (JSONException e) {
            return null;
        }
    }

}
