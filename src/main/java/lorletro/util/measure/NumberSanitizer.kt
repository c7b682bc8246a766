/*
 * Clamps values into usable ranges: infinite Doubles become plus or minus Double.MAX_VALUE, and
 * negative BigDecimals become zero.
 */
package lorletro.util.measure

import java.math.BigDecimal

object NumberSanitizer {

    fun toFiniteDouble(d: Double): Double = clampInfinity(d)

    fun toNonNegative(decimal: BigDecimal): BigDecimal = clampNegative(decimal)

    private fun clampInfinity(value: Double): Double {
        // Matching is by equality, so NaN and all finite values are returned unchanged.
        return when (value) {
            Double.POSITIVE_INFINITY -> Double.MAX_VALUE
            Double.NEGATIVE_INFINITY -> -Double.MAX_VALUE
            else -> value
        }
    }

    private fun clampNegative(value: BigDecimal): BigDecimal {
        return if (value < BigDecimal.ZERO) BigDecimal.ZERO else value
    }
}
