package co.ab180.core.common.parser.util

import org.json.JSONArray
import org.json.JSONObject

object JsonArrayReader {
    /**
     * The raw value at index, or null when out of range; JSON null also reads as null when
     * nullForJsonNull is set.
     */
    fun read(jsonArray: JSONArray, index: Int, nullForJsonNull: Boolean): Any? =
        jsonArray.opt(index).takeUnless { nullForJsonNull && it == JSONObject.NULL }
}
