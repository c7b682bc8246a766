package ai.lorletro.preference

/**
 * Map properties are null when nothing is stored, and assigning null clears them; scalar
 * properties such as level may be null too.
 */
internal interface SettingsStore {

    val eventCounters: Map<String, Long>?

    val eventTimes: Map<String, Long>?

    val eventLabels: Map<String, String>?

    val labels: Map<String, String>?

    fun setCreatedAt(value: Long)

    fun setCreatedAt(value: Long?)

    fun setCounters(value: Map<String, Long>)

    fun setInstallTime(value: Long)

    fun setInstallTime(value: Long?)

    fun setInstallTimes(value: Map<String, Long>)

    /**
     * launchCount and maxSize are a non-null Long, so an implementation needs a default for
     * them.
     */
    val launchCount: Long

    fun setLaunchCount(value: Long?)

    fun setLaunchCounts(value: Map<String, Long>)

    val durations: Map<String, Long>?

    var installTimestamp: Long?

    fun setDurations(value: Map<String, Long>)

    val tokens: Map<String, String>?

    /**
     * Takes a single Long? while tokens holds String values.
     */
    fun setToken(value: Long?)

    fun setRatios(value: Map<String, Double>)

    val flags: Map<String, Long>?

    fun setFlag(value: Long?)

    fun setFlags(value: Map<String, Long>)

    val lastOpen: Long?

    fun setLastOpen(value: Long?)

    fun setOpenTimes(value: Map<String, Long>)

    val history: Map<String, Long>?

    fun setHistory(value: Map<String, Long>)

    val ids: Map<String, String>?

    fun setIds(value: Map<String, String>)

    val names: Map<String, String>?

    fun setNameTimes(value: Map<String, Long>)

    val buckets: Map<String, Long>?

    fun setBuckets(value: Map<String, Long>)

    val limits: Map<String, Long>?

    fun setLimits(value: Map<String, Long>)

    val maxSize: Long

    fun setMaxSizes(value: Map<String, Long>)

    val nextId: Long?

    fun setNextIds(value: Map<String, String>)

    val offset: Long?

    fun setOffsets(value: Map<String, Long>)

    val pending: Map<String, Long>?

    fun setPending(value: Map<String, Long>)

    val queued: Map<String, Long>?

    /**
     * Takes String values while queued holds Long values.
     */
    fun setQueued(value: Map<String, String>)

    val retries: Map<String, Long>?

    fun setRetries(value: Map<String, Long>)

    fun setSessionIds(value: Map<String, String>)

    val weights: Map<String, Double>?

    fun setTags(value: Map<String, String>)

    val updateTime: Long?

    var versions: Map<String, Long>?

    val windowSize: Long?

    val extras: Map<String, Long>?

    val stats: Map<String, Long>?

    val snapshots: Map<String, Long>?

    /**
     * The names the statistics trackers read and write, each over one stored field.
     */
    var eventCount: Long
    var lastEventTime: Long?

    var level: Long?
    var maxLevel: Long?
    var lastLevelTime: Long?

    var currentStartedStages: Map<String, Long>?
    var currentStage: Map<String, String>?
    var startTimes: Map<String, Long>?
    var inSessionLastEventStartedStageTimestamps: Map<String, Long>?
    var eventStartedStageCounts: Map<String, Long>?

    var lastFinishedStage: Map<String, Long>?
    var maxFinishedStage: Map<String, Long>?
    var lastStageResult: Map<String, String>?
    var stageFinishTimes: Map<String, Long>?
    var sessionStageFinishTimes: Map<String, Long>?
    var stageFinishCounts: Map<String, Long>?
    var totalFinishedStage: Map<String, Long>?

    var adRevenue: Map<String, Double>?
    var adCurrency: Map<String, String>?
    var adImpressionCounts: Map<String, Long>?
    var lastAdImpressionTimes: Map<String, Long>?
    var sessionAdImpressionTimes: Map<String, Long>?

    var purchaseCount: Long
    var lastPurchaseTime: Long?
    var sessionPurchaseTime: Long?

    var hardCurrency: Map<String, String>?
    var softCurrency: Map<String, String>?
}
