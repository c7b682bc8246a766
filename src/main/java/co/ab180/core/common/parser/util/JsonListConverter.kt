package co.ab180.core.common.parser.util

import co.ab180.core.common.parser.json.JsonEncoder
import org.json.JSONArray

/**
 * List to JSONArray, as JsonEncoder.toJsonArray writes it.
 */
object JsonListConverter {
    fun toJsonArray(src: List<*>): JSONArray = JsonEncoder.toJsonArray(src)

    fun toJson(src: List<*>): JSONArray = JsonEncoder.toJsonArray(src)
}
