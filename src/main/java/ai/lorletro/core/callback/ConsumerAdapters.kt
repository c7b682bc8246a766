/*
 * Adapts Consumer and BiConsumer callbacks into Kotlin function types using bound method
 * references.
 */
package ai.lorletro.core.callback

import ai.lorletro.common.BiConsumer
import ai.lorletro.common.Consumer

fun <T> Consumer<T>.toKotlinFunction(): (T) -> Unit {
  return this::accept
}

fun <T, U> BiConsumer<T, U>.toKotlinBiFunction(): (T, U) -> Unit {
  return this::accept
}
