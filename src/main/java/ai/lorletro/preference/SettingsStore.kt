package ai.lorletro.preference

/**
 * Map properties are null when nothing is stored, and assigning null clears them; scalar
 * properties such as level may be null too.
 */
internal interface SettingsStore {

    fun setCreatedAt(value: Long)

    fun setCreatedAt(value: Long?)

    fun setCounters(value: Map<String, Long>)

    fun setInstallTime(value: Long)

    fun setInstallTime(value: Long?)

    fun setInstallTimes(value: Map<String, Long>)

    fun setLaunchCount(value: Long?)

    fun setLaunchCounts(value: Map<String, Long>)

    var installTimestamp: Long?

    fun setDurations(value: Map<String, Long>)

    /**
     * Takes a single Long?; it writes the field maxLevel reads.
     */
    fun setToken(value: Long?)

    fun setRatios(value: Map<String, Double>)

    fun setFlag(value: Long?)

    fun setFlags(value: Map<String, Long>)

    fun setLastOpen(value: Long?)

    fun setOpenTimes(value: Map<String, Long>)

    fun setHistory(value: Map<String, Long>)

    fun setIds(value: Map<String, String>)

    fun setNameTimes(value: Map<String, Long>)

    fun setBuckets(value: Map<String, Long>)

    fun setLimits(value: Map<String, Long>)

    fun setMaxSizes(value: Map<String, Long>)

    fun setNextIds(value: Map<String, String>)

    fun setOffsets(value: Map<String, Long>)

    fun setPending(value: Map<String, Long>)

    /**
     * Takes String values; it writes the field hardCurrency reads.
     */
    fun setQueued(value: Map<String, String>)

    fun setRetries(value: Map<String, Long>)

    fun setSessionIds(value: Map<String, String>)

    fun setTags(value: Map<String, String>)

    var maxStartedStage: Map<String, Long>?

    /**
     * The names the statistics trackers read and write, each over one stored field. eventCount
     * and purchaseCount are a non-null Long, so an implementation needs a default for them.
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
