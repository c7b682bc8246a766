package co.ab180.core.common.parser.util

import co.ab180.core.common.parser.json.JsonEncoder
import org.json.JSONObject

/**
 * Map to JSONObject, as JsonEncoder.toJsonObject writes it.
 */
object JsonMapConverter {
    fun toJsonObject(src: Map<*, *>): JSONObject = JsonEncoder.toJsonObject(src)

    fun <K, V> toJson(src: Map<K, V>): JSONObject = JsonEncoder.toJsonObject(src)
}
