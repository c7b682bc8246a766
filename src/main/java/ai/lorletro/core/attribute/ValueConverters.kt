/*
 * Converts loosely typed values into specific Kotlin types, returning null instead of throwing
 * when a value has the wrong type or cannot be represented. The map helpers apply these
 * conversions per entry.
 */
package ai.lorletro.core.attribute

fun Any?.asBoolean(): Boolean? = this as? Boolean

/**
 * Entries with a non-String key, or with a value that asDouble rejects, are dropped rather than
 * failing the call. toLongMap and toStringMap behave the same way.
 */
fun Map<*, *>.toDoubleMap(): Map<String, Double> =
    this.mapNotNull { (key, value) ->
        if (key is String) {
            value?.asDouble()?.let { key to it }
        } else {
            null
        }
    }.toMap()

/**
 * NaN is rejected, but infinite values pass through.
 */
fun Any?.asDouble(): Double? =
    when (this) {
        is Byte -> this.toDouble()
        is Short -> this.toDouble()
        is Int -> this.toDouble()
        is Long -> this.toDouble()
        is Float -> this.toDouble().takeUnless { it.isNaN() }
        is Double -> this.takeUnless { it.isNaN() }
        else -> null
    }

fun Map<*, *>.toLongMap(): Map<String, Long> =
    this.mapNotNull { (key, value) ->
        if (key is String) {
            value?.asLong()?.let { key to it }
        } else {
            null
        }
    }.toMap()

/**
 * A Double outside Float range becomes infinite when narrowed and is rejected, so 1e39 gives null.
 * An infinite Float input is kept.
 */
fun Any?.asFloat(): Float? =
    when (this) {
        is Byte -> this.toFloat()
        is Short -> this.toFloat()
        is Int -> this.toFloat()
        is Long -> this.toFloat()
        is Float -> this.takeUnless { it.isNaN() }
        is Double -> this.toFloat().takeUnless { it.isInfinite() || it.isNaN() }
        else -> null
    }

fun Map<*, *>.toStringMap(): Map<String, String> =
    this.mapNotNull { (key, value) ->
        if (key is String) {
            value?.asString()?.let { key to it }
        } else {
            null
        }
    }.toMap()

/**
 * Longs outside Int range give null rather than wrapping, and floating-point types are never
 * accepted.
 */
fun Any?.asInt(): Int? =
    when (this) {
        is Byte -> this.toInt()
        is Short -> this.toInt()
        is Int -> this
        is Long -> if (this >= Int.MIN_VALUE && this <= Int.MAX_VALUE) this.toInt() else null
        else -> null
    }

fun Any?.asList(): List<*>? = this as? List<*>

fun Any?.asLong(): Long? =
    when (this) {
        is Byte -> this.toLong()
        is Short -> this.toLong()
        is Int -> this.toLong()
        is Long -> this
        else -> null
    }

fun Any?.asMap(): Map<*, *>? = this as? Map<*, *>

fun Any?.asString(): String? = this as? String
