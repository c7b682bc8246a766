/*
 * Wraps a byte count held as BigDecimal and converts it to and from binary units where 1 KiB is
 * 1024 bytes. Factory methods clamp negative input to zero through NumberSanitizer, and getters
 * convert to Double and clamp infinities to plus or minus Double.MAX_VALUE. Equality, ordering and
 * hashing all use the Double byte value, so two counts that round to the same Double compare
 * equal.
 */
package lorletro.util.measure

import java.math.BigDecimal

class ByteSize(private val bytes: BigDecimal) : Comparable<ByteSize> {

    override fun compareTo(other: ByteSize): Int = when {
        getBytes() == other.getBytes() -> 0
        getBytes() > other.getBytes() -> 1
        else -> -1
    }

    fun getBytes(): Double = NumberSanitizer.toFiniteDouble(bytes.toDouble())

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other !is ByteSize -> false
        else -> getBytes() == other.getBytes()
    }

    /**
     * divide without a rounding context succeeds because dividing by a power of two always yields
     * a terminating decimal; e.g. 1536 bytes / 1024 gives 1.5 KiB.
     */
    fun getGibibytes(): Double =
        NumberSanitizer.toFiniteDouble(bytes.divide(binaryBase.pow(3)).toDouble())

    fun getKibibytes(): Double =
        NumberSanitizer.toFiniteDouble(bytes.divide(binaryBase).toDouble())

    fun getMebibytes(): Double =
        NumberSanitizer.toFiniteDouble(bytes.divide(binaryBase.pow(2)).toDouble())

    fun getTebibytes(): Double =
        NumberSanitizer.toFiniteDouble(bytes.divide(binaryBase.pow(4)).toDouble())

    override fun hashCode(): Int = getBytes().hashCode()

    companion object Factory {
        // 1024, raised to powers 2, 3 and 4 for MiB, GiB and TiB.
        private val binaryBase: BigDecimal = BigDecimal(2).pow(10)

        // BigDecimal.valueOf takes the Double's string form, so 0.1 stays 0.1 rather than its
        // binary expansion; fromBytes(-5.0) yields zero bytes.
        fun fromBytes(bytes: Double): ByteSize =
            ByteSize(NumberSanitizer.toNonNegative(BigDecimal.valueOf(bytes)))

        fun fromBytes(bytes: Long): ByteSize =
            ByteSize(NumberSanitizer.toNonNegative(BigDecimal(bytes)))

        fun fromGibibytes(gibibyte: Double): ByteSize =
            ByteSize(NumberSanitizer.toNonNegative(BigDecimal.valueOf(gibibyte) * binaryBase.pow(3)))

        fun fromKibibytes(kibibyte: Double): ByteSize =
            ByteSize(NumberSanitizer.toNonNegative(BigDecimal.valueOf(kibibyte) * binaryBase))

        fun fromMebibytes(mebibyte: Double): ByteSize =
            ByteSize(NumberSanitizer.toNonNegative(BigDecimal.valueOf(mebibyte) * binaryBase.pow(2)))

        fun fromTebibytes(tebibyte: Double): ByteSize =
            ByteSize(NumberSanitizer.toNonNegative(BigDecimal.valueOf(tebibyte) * binaryBase.pow(4)))
    }
}
