package lorletro.api.runtime

/**
 * Measures how long a request took on a monotonic clock; mark() starts a measure and
 * elapsedSince(mark) ends it, in milliseconds.
 */
interface Metrics {
    fun mark(): Long

    fun elapsedSince(mark: Long): Long
}
