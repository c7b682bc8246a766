/*
 * Turns Kotlin values into org.json structures, and turns JSONArray and JSONObject trees back into
 * plain Lists and Maps. toJsonValue picks a converter by the runtime type of its input. The from*
 * methods walk nested arrays and objects recursively, reading each slot through JsonArrayReader or
 * JsonObjectReader. The plain methods drop null values, while the KeepingNulls methods keep them
 * at every depth.
 */
package co.ab180.core.common.parser.json

import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.util.JsonArrayReader
import co.ab180.core.common.parser.util.JsonListConverter
import co.ab180.core.common.parser.util.JsonMapConverter
import co.ab180.core.common.parser.util.JsonObjectReader
import co.ab180.core.common.parser.util.JsonPairConverter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonDecoder {
    @Throws(IllegalAccessException::class, JSONException::class)
    fun toJsonValue(src: Any?): Any? =
        when {
            // The order of checks matters: a String is also a CharSequence, but it is caught here
            // first and passed through unchanged. A null src matches no branch and reaches the
            // fallback converter.
            JsonValueTypes.isJsonCompatible(src) -> src
            JsonValueTypes.isTextValue(src) -> src.toString()
            // Only object arrays match Array<*>, so primitive arrays such as IntArray go to the
            // fallback converter.
            src is Array<*> -> JsonListConverter.toJsonArray(src.toList())
            src is Set<*> -> JsonListConverter.toJsonArray(src.toList())
            src is List<*> -> JsonListConverter.toJsonArray(src)
            src is Map<*, *> -> JsonMapConverter.toJsonObject(src)
            src is Pair<*, *> -> JsonPairConverter.toJson(src)
            else -> ObjectConverter.fallback.convert(src)
        }

    fun fromJsonArray(jsonArray: JSONArray): List<Any?> {

        return ArrayList<Any?>().apply {
            for (i in 0 until jsonArray.length()) {
                var value = JsonArrayReader.read(jsonArray, i, true)
                value = when (value) {
                    is JSONArray -> fromJsonArray(value)
                    is JSONObject -> fromJsonObject(value)
                    else -> value
                }

                // Skipping moves later items down, so a three-element array whose middle element
                // is read as null gives a two-item list.
                if (value == null) continue // Ignore null values
                add(value)
            }
        }
    }

    /**
     * Alias for fromJsonArray, so it drops nulls as well.
     */
    fun toList(jsonArray: JSONArray): List<Any?> = fromJsonArray(jsonArray)

    fun toMap(jsonObject: JSONObject): Map<String, Any?> = fromJsonObject(jsonObject)

    fun fromJsonObject(jsonObject: JSONObject): Map<String, Any?> {
        // LinkedHashMap keeps keys in the order keys() returned them. A key whose value is read as
        // null is left out entirely rather than mapped to null.
        return LinkedHashMap<String, Any?>().apply {
            for (key in jsonObject.keys()) {
                var value = JsonObjectReader.read(jsonObject, key, true)
                value = when (value) {
                    is JSONArray -> fromJsonArray(value)
                    is JSONObject -> fromJsonObject(value)
                    else -> value
                }

                if (value == null) continue // Ignore null values
                this[key] = value
            }
        }
    }
    fun fromJsonArrayKeepingNulls(jsonArray: JSONArray): List<Any?> {
        return ArrayList<Any?>().apply {
            // The result has exactly jsonArray.length() items, so its indices line up with the
            // source array.
            for (i in 0 until jsonArray.length()) {
                val value = JsonArrayReader.read(jsonArray, i, true)
                val parsed = when (value) {
                    is JSONArray -> fromJsonArrayKeepingNulls(value)
                    is JSONObject -> fromJsonObjectKeepingNulls(value)
                    else -> value
                }
                add(parsed) // null 도 포함됨
            }
        }
    }

    fun fromJsonObjectKeepingNulls(jsonObject: JSONObject): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        for (key in jsonObject.keys()) {
            val raw = JsonObjectReader.read(jsonObject, key, true)
            val parsed = when (raw) {
                is JSONArray -> fromJsonArrayKeepingNulls(raw)
                is JSONObject -> fromJsonObjectKeepingNulls(raw)
                else -> raw
            }
            result[key] = parsed // null 도 포함됨
        }
        return result
    }
}
