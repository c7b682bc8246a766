package ai.lorletro.common

/**
 * A callback taking one value, usable from Java as a lambda or method reference.
 */
fun interface Consumer<T> {
    fun accept(value: T)
}
