package ai.lorletro.core.callback

import ai.lorletro.common.BiConsumer
import ai.lorletro.common.Consumer

/**
 * The returned function calls accept on this same consumer on every invocation, and its exceptions
 * propagate.
 */
fun <T> toKotlinFunction(consumer: Consumer<T>): (T) -> Unit {
  return consumer::accept
}

fun <T, U> toKotlinBiFunction(consumer: BiConsumer<T, U>): (T, U) -> Unit {
  return consumer::accept
}
