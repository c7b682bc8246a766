/*
 * Holds a position in a fixed Fibonacci table of delays. The position moves up after fast calls
 * and down after slow ones, and reset returns it to the first entry.
 */
package network.body

internal class FibonacciBackoff : Backoff {
    private var index = 0
    private val thresholdMs = 100L
    private val steps = listOf(1, 2, 3, 5, 8, 13, 21, 34)

    override fun currentDelay(): Int {
        return steps.getOrNull(index).let {
            // An out-of-range index wraps back to the first step instead of throwing.
            if (it == null) {
                index = 0
                steps[index]
            } else {
                it
            }
        }
    }

    // Slow calls step back down (never below the second step), fast calls step up
    override fun adjust(duration: Long) {
        // Exactly 100 ms counts as fast. At the last index (delay 34), a fast call leaves the
        // index unchanged.
        if (duration > thresholdMs) {
            if (index > 1) {
                index--
            }
        } else if (index < steps.size - 1) {
            index++
        }
    }

    override fun reset() {
        index = 0
    }
}
