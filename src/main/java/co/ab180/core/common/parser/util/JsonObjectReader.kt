package co.ab180.core.common.parser.util

import org.json.JSONObject

object JsonObjectReader {
    /**
     * The raw value under key, or null when absent; JSON null also reads as null when nullForJsonNull
     * is set.
     */
    fun read(jsonObject: JSONObject, key: String, nullForJsonNull: Boolean): Any? =
        jsonObject.opt(key).takeUnless { nullForJsonNull && it == JSONObject.NULL }

    fun getStringOrNull(jsonObject: JSONObject, key: String): String? = jsonObject.readString(key)
}
