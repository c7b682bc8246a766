package ai.lorletro.preference

/**
 * Map getters are non-null, so an implementation must return an empty map when nothing is stored;
 * scalar getters such as installTime() may return null.
 */
internal interface SettingsStore {

    fun eventCounters(): Map<String, Long>

    fun eventTimes(): Map<String, Long>

    fun eventLabels(): Map<String, String>

    fun labels(): Map<String, String>

    fun setStartTime(value: Long)

    fun setCreatedAt(value: Long?)

    fun setCounters(value: Map<String, Long>)

    fun installTime(): Long?

    fun setEndTime(value: Long)

    fun setInstallTime(value: Long?)

    fun setInstallTimes(value: Map<String, Long>)

    /**
     * launchCount() and maxSize() return a non-null Long, so an implementation needs a default for
     * them.
     */
    fun launchCount(): Long

    fun setLaunchCount(value: Long?)

    fun setLaunchCounts(value: Map<String, Long>)

    fun durations(): Map<String, Long>

    fun setDuration(value: Long?)

    fun setDurations(value: Map<String, Long>)

    fun tokens(): Map<String, String>

    /**
     * Takes a single Long? while tokens() returns String values.
     */
    fun setToken(value: Long?)

    fun setRatios(value: Map<String, Double>)

    fun flags(): Map<String, Long>

    fun setFlag(value: Long?)

    fun setFlags(value: Map<String, Long>)

    fun lastOpen(): Long?

    fun setLastOpen(value: Long?)

    fun setOpenTimes(value: Map<String, Long>)

    fun history(): Map<String, Long>

    fun setHistory(value: Map<String, Long>)

    fun ids(): Map<String, String>

    fun setIds(value: Map<String, String>)

    fun names(): Map<String, String>

    fun setNameTimes(value: Map<String, Long>)

    fun buckets(): Map<String, Long>

    fun setBuckets(value: Map<String, Long>)

    fun limits(): Map<String, Long>

    fun setLimits(value: Map<String, Long>)

    fun maxSize(): Long

    fun setMaxSizes(value: Map<String, Long>)

    fun nextId(): Long?

    fun setNextIds(value: Map<String, String>)

    fun offset(): Long?

    fun setOffsets(value: Map<String, Long>)

    fun pending(): Map<String, Long>

    fun setPending(value: Map<String, Long>)

    fun queued(): Map<String, Long>

    /**
     * Takes String values while queued() returns Long values.
     */
    fun setQueued(value: Map<String, String>)

    fun retries(): Map<String, Long>

    fun setRetries(value: Map<String, Long>)

    fun sessionId(): Long?

    fun setSessionIds(value: Map<String, String>)

    fun ratios(): Map<String, Double>

    fun setTags(value: Map<String, String>)

    fun updateTime(): Long?

    fun versions(): Map<String, Long>

    fun windowSize(): Long?

    fun extras(): Map<String, Long>

    fun stats(): Map<String, Long>

    fun snapshots(): Map<String, Long>
}
