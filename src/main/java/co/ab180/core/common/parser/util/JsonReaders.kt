package co.ab180.core.common.parser.util

import co.ab180.core.common.parser.json.JsonDecoder
import org.json.JSONObject

/**
 * The string under key, or null when the key is absent or JSON null (unlike optString, which gives
 * ""). A non-string value is given as its text.
 */
fun JSONObject.readString(key: String): String? =
    JsonObjectReader.read(this, key, true)?.toString()

/**
 * The number under key as a Long, or null when absent, JSON null or not a number.
 */
fun JSONObject.readLong(key: String): Long? =
    (JsonObjectReader.read(this, key, true) as? Number)?.toLong()

/**
 * The object under key as a Map (nested objects and arrays converted, null values left out), or
 * null when absent or not an object.
 */
@Suppress("UNCHECKED_CAST")
fun JSONObject.readMap(key: String): Map<String, Any>? =
    optJSONObject(key)?.let { JsonDecoder.fromJsonObject(it) as Map<String, Any> }

fun getString(json: JSONObject, key: String): String? = json.readString(key)

fun getLong(json: JSONObject, key: String): Long? = json.readLong(key)

fun getMap(json: JSONObject, key: String): Map<String, Any>? = json.readMap(key)
