/*
 * A delay policy that callers read, tune by each call's duration, and reset.
 */
package network.body

interface Backoff {
    fun currentDelay(): Int

    fun adjust(duration: Long)

    fun reset()
}
