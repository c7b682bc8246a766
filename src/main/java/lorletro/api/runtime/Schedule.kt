package lorletro.api.runtime

/**
 * Runs one task later. While a task is pending, a further schedule is ignored, so the earliest
 * pending run wins; cancel drops it.
 */
interface Schedule {
    fun schedule(delayMillis: Long, task: () -> Unit)

    fun cancel()
}
