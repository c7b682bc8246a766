package lorletro.core.util

/**
 * Tells a usable text value from an empty one.
 */
internal object StringValidator {
    /**
     * True when the value holds a non-blank character.
     */
    fun isValid(value: String): Boolean = value.isNotBlank()
}
