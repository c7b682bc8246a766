/*
 * Converts Kotlin values into org.json values in the same way as JsonDecoder.toJsonValue, but
 * recurses through its own toJsonArray, toJsonObject and pairToJson. Nulls are removed at every
 * level: null list items, null map values and a null Pair second element are all left out.
 */
package co.ab180.core.common.parser.json

import co.ab180.core.common.parser.ObjectConverter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonEncoder {

    @Throws(IllegalAccessException::class, JSONException::class)
    fun toJson(src: Any): Any? =
        when {
            JsonValueTypes.isJsonCompatible(src) -> src
            JsonValueTypes.isTextValue(src) -> src.toString()
            src is Array<*> -> toJsonArray(src.toList())
            src is Set<*> -> toJsonArray(src.toList())
            src is List<*> -> toJsonArray(src)
            src is Map<*, *> -> toJsonObject(src)
            src is Pair<*, *> -> pairToJson(src)
            else -> ObjectConverter.fallback.convert(src)
        }

    @Throws(IllegalAccessException::class, JSONException::class)
    fun toJsonArray(src: List<*>): JSONArray = JSONArray().also {
        // Null items are dropped before conversion, so a list of a, null, b becomes a two-element
        // array.
        src.filterNotNull().forEach { item -> it.put(toJson(item)) }
    }

    @Throws(IllegalAccessException::class, JSONException::class)
    fun toJsonObject(src: Map<*, *>): JSONObject = JSONObject().also {
        // Entries with a non-String key or a null value are skipped without error, which is what
        // lets the casts below succeed.
        src.filter {
            it.key is String &&
                    it.value != null
        }.forEach { (key, value) ->
            it.put(key as String, toJson(value as Any))
        }
    }

    fun encode(src: Map<*, *>): JSONObject = toJsonObject(src)

    fun encode(src: List<*>): JSONArray = toJsonArray(src)

    @Throws(IllegalAccessException::class, JSONException::class)
    fun pairToJson(src: Any): JSONObject = JSONObject().also {
        val pair = src as? Pair<*, *>
        // Anything other than a Pair whose first element is a String gives an empty object instead
        // of failing.
        if (pair == null || pair.first !is String) return it

        it.put("first", pair.first)
        // A null second element is left out, as null map values and list items are.
        pair.second?.let { second -> it.put("second", toJson(second)) }
    }
}
