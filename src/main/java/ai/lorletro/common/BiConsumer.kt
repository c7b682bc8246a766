package ai.lorletro.common

/**
 * A callback taking two values, usable from Java as a lambda.
 */
fun interface BiConsumer<T, U> {
    fun accept(t: T, u: U)
}
