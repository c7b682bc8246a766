/*
 * Narrows untyped objects to typed maps and lists, returning null rather than throwing when the
 * shape doesn't match.
 */
package ai.lorletro.unity;

import java.util.List;
import java.util.Map;

class LorletroObjectConverter {

    /**
     * Returns the same map only if every key is a String; null, a non-map or any non-String key
     * gives null. Values are not checked.
     */
    public static Map<String, Object> safeConvertToMap(Object object) {
        if (object == null) {
            return null;
        }

        if (!(object instanceof Map)) {
            return null;
        }

        Map<?, ?> objectMap = (Map<?, ?>) object;

        for (Map.Entry<?,?> entry: objectMap.entrySet()) {
            if (!(entry.getKey() instanceof String)) {
                return null;
            }
        }

        return (Map<String, Object>) objectMap;
    }

    /**
     * Only the container type is checked; the elements are not.
     */
    public static List<Object> safeConvertToList(Object object) {
        if (object == null) {
            return null;
        }

        if (object instanceof List) {
            return (List<Object>) object;
        } else {
            return null;
        }
    }

}
