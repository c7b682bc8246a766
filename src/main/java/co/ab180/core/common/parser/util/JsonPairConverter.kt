package co.ab180.core.common.parser.util

import co.ab180.core.common.parser.json.JsonEncoder
import org.json.JSONObject

/**
 * Pair to {"first", "second"}, as JsonEncoder.pairToJson writes it.
 */
object JsonPairConverter {
    fun toJson(src: Pair<*, *>): JSONObject = JsonEncoder.pairToJson(src)
}
