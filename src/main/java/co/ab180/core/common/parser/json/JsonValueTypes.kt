/*
 * Sorts values into those the converters pass through unchanged and character values that they
 * turn into strings.
 */
package co.ab180.core.common.parser.json

import org.json.JSONArray
import org.json.JSONObject

object JsonValueTypes {

    /**
     * Any other Number subtype, such as BigDecimal, also passes here through the Number check.
     */
    fun isJsonCompatible(src: Any?): Boolean =
        src is Byte ||
                src is Short ||
                src is Int ||
                src is Long ||
                src is Float ||
                src is Double ||
                src is Boolean ||
                src is String ||
                src is Number ||
                src is JSONObject ||
                src is JSONArray

    fun isTextValue(src: Any?): Boolean =
        src is Char ||
                src is CharSequence
}
