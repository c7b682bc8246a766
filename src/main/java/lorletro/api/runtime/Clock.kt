package lorletro.api.runtime

/**
 * Wall-clock time of the event module, in epoch milliseconds.
 */
interface Clock {
    fun currentTimeMillis(): Long
}
