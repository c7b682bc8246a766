/*
 * Persists the statistics trackers' counters, stage maps, ad and purchase figures, currencies and
 * level data, each field held by a preference delegate over one PreferenceStorage. Values reach
 * storage by three routes: overriding properties that own a delegate, setters that each assign one
 * field, and overriding properties delegated to a private field through a property reference. Many
 * fields can therefore be reached under two names, a setter and a property, and both act on the
 * same stored value. Nothing here validates, merges or derives values.
 */
package ai.lorletro.preference

import app.prefs.PreferenceStorage
import app.prefs.delegate.DoubleMapPreference
import app.prefs.delegate.LongMapPreference
import app.prefs.delegate.LongPreference
import app.prefs.delegate.NullableLongPreference
import app.prefs.delegate.StringMapPreference

class PreferenceStatsStore(preferenceDatabase: PreferenceStorage) : SettingsStore {
    /**
     * These overriding properties own their delegates, so the interface names installTimestamp,
     * eventCount, currentStartedStages and the like act on storage directly, with no private field
     * in between.
     */
    override var installTimestamp by NullableLongPreference(preferenceDatabase)
    override var eventCount by LongPreference(preferenceDatabase, 0)
    private var lastEventTimestamp by NullableLongPreference(preferenceDatabase)
    override var currentStartedStages by LongMapPreference(preferenceDatabase)
    private var maxStartedStages by LongMapPreference(preferenceDatabase)

    /**
     * Started and finished stage data are kept in parallel String-keyed maps: attributes, all-time
     * timestamps, in-session timestamps and counts.
     */
    private var lastEventStartedStageAttributes by StringMapPreference(preferenceDatabase)
    private var lastEventStartedStageTimestamps by LongMapPreference(preferenceDatabase)
    override var inSessionLastEventStartedStageTimestamps by LongMapPreference(preferenceDatabase)

    override var eventStartedStageCounts by LongMapPreference(preferenceDatabase)

    private var currentFinishedStages by LongMapPreference(preferenceDatabase)
    private var maxFinishedStages by LongMapPreference(preferenceDatabase)

    private var lastEventFinishedStageAttributes by StringMapPreference(preferenceDatabase)
    private var lastEventFinishedStageTimestamps by LongMapPreference(preferenceDatabase)
    private var inSessionLastEventFinishedStageTimestamps by LongMapPreference(preferenceDatabase)

    private var eventFinishedStageCounts by LongMapPreference(preferenceDatabase)

    private var currentTotalFinishedStages by LongMapPreference(preferenceDatabase)

    /**
     * lastEcpmValues is the only map with Double values; setRatios writes it and adRevenue reads
     * it.
     */
    private var lastEcpmValues by DoubleMapPreference(preferenceDatabase)
    private var lastEcpmCurrencies by StringMapPreference(preferenceDatabase)

    private var eventIaaCounts by LongMapPreference(preferenceDatabase)
    private var lastEventIaaTimestamps by LongMapPreference(preferenceDatabase)
    private var inSessionLastEventIaaTimestamps by LongMapPreference(preferenceDatabase)

    /**
     * Purchases are kept as single values, not per-key maps like the ad impression data above.
     */
    private var eventIapCount by LongPreference(preferenceDatabase, 0)
    private var lastEventIapTimestamp by NullableLongPreference(preferenceDatabase)
    private var inSessionLastEventIapTimestamp by NullableLongPreference(preferenceDatabase)

    private var currentHardCurrencies by StringMapPreference(preferenceDatabase)
    private var currentSoftCurrencies by StringMapPreference(preferenceDatabase)

    private var currentLevel by NullableLongPreference(preferenceDatabase)

    override var maxLevel by NullableLongPreference(preferenceDatabase)
    private var lastEventAchieveLevelTimestamp by NullableLongPreference(preferenceDatabase)

    /**
     * Kotlin picks this overload for any argument of static type Long, so setCreatedAt(3L) writes
     * eventCount. Only a Long? argument or a null literal reaches the overload below, which writes
     * currentLevel, the field that level reads.
     */
    override fun setCreatedAt(value: Long) {
        eventCount = value
    }

    override fun setCreatedAt(value: Long?) {
        currentLevel = value
    }

    override fun setCounters(map: Map<String, Long>) {
        maxFinishedStages = map
    }

    /**
     * Same overload split as setCreatedAt: a non-null Long goes to eventIapCount, read back as
     * purchaseCount, while a Long? or null goes to lastEventIapTimestamp, read back as
     * lastPurchaseTime.
     */
    override fun setInstallTime(value: Long) {
        eventIapCount = value
    }

    override fun setInstallTime(value: Long?) {
        lastEventIapTimestamp = value
    }

    override fun setInstallTimes(map: Map<String, Long>) {
        lastEventIaaTimestamps = map
    }

    /**
     * setLaunchCount writes lastEventTimestamp, which lastEventTime exposes through its property
     * reference.
     */
    override fun setLaunchCount(value: Long?) {
        lastEventTimestamp = value
    }

    override fun setLaunchCounts(map: Map<String, Long>) {
        inSessionLastEventFinishedStageTimestamps = map
    }

    override fun setDurations(map: Map<String, Long>) {
        inSessionLastEventStartedStageTimestamps = map
    }

    /**
     * setToken writes the same stored value as the overriding maxLevel property declared with its
     * own delegate above.
     */
    override fun setToken(value: Long?) {
        maxLevel = value
    }

    override fun setRatios(map: Map<String, Double>) {
        lastEcpmValues = map
    }

    override fun setFlag(value: Long?) {
        inSessionLastEventIapTimestamp = value
    }

    override fun setFlags(map: Map<String, Long>) {
        lastEventFinishedStageTimestamps = map
    }

    override fun setLastOpen(value: Long?) {
        lastEventAchieveLevelTimestamp = value
    }

    override fun setOpenTimes(map: Map<String, Long>) {
        eventIaaCounts = map
    }

    /**
     * setHistory, setDurations and setOffsets write fields that are themselves overriding
     * properties (currentStartedStages, inSessionLastEventStartedStageTimestamps,
     * eventStartedStageCounts), so either name reaches the same value.
     */
    override fun setHistory(map: Map<String, Long>) {
        currentStartedStages = map
    }

    /**
     * adCurrency and setIds share a field: a map passed to setIds is what adCurrency reads through
     * the delegate afterwards.
     */
    override fun setIds(map: Map<String, String>) {
        lastEcpmCurrencies = map
    }

    override fun setNameTimes(map: Map<String, Long>) {
        currentTotalFinishedStages = map
    }

    override fun setBuckets(map: Map<String, Long>) {
        maxStartedStages = map
    }

    override fun setLimits(map: Map<String, Long>) {
        lastEventStartedStageTimestamps = map
    }

    override fun setMaxSizes(map: Map<String, Long>) {
        eventFinishedStageCounts = map
    }

    /**
     * setNextIds and setQueued fill the soft and hard currency maps that softCurrency and
     * hardCurrency read.
     */
    override fun setNextIds(map: Map<String, String>) {
        currentSoftCurrencies = map
    }

    override fun setOffsets(map: Map<String, Long>) {
        eventStartedStageCounts = map
    }

    override fun setPending(map: Map<String, Long>) {
        inSessionLastEventIaaTimestamps = map
    }

    override fun setQueued(map: Map<String, String>) {
        currentHardCurrencies = map
    }

    override fun setRetries(map: Map<String, Long>) {
        currentFinishedStages = map
    }

    override fun setSessionIds(map: Map<String, String>) {
        lastEventStartedStageAttributes = map
    }

    override fun setTags(map: Map<String, String>) {
        lastEventFinishedStageAttributes = map
    }

    /**
     * Delegating to a property reference forwards every get and set to the named private field, so
     * these overrides hold no state of their own and share that field's delegate and stored value.
     */
    override var maxStartedStage by this::maxStartedStages

    /**
     * The names the statistics trackers use, each bound to the stored field of the same meaning.
     */
    override var lastEventTime by this::lastEventTimestamp
    override var level by this::currentLevel
    override var lastLevelTime by this::lastEventAchieveLevelTimestamp
    override var currentStage by this::lastEventStartedStageAttributes
    override var startTimes by this::lastEventStartedStageTimestamps
    override var lastFinishedStage by this::currentFinishedStages
    override var maxFinishedStage by this::maxFinishedStages
    override var lastStageResult by this::lastEventFinishedStageAttributes
    override var stageFinishTimes by this::lastEventFinishedStageTimestamps
    override var sessionStageFinishTimes by this::inSessionLastEventFinishedStageTimestamps
    override var stageFinishCounts by this::eventFinishedStageCounts
    override var totalFinishedStage by this::currentTotalFinishedStages
    override var adRevenue by this::lastEcpmValues
    override var adCurrency by this::lastEcpmCurrencies
    override var adImpressionCounts by this::eventIaaCounts
    override var lastAdImpressionTimes by this::lastEventIaaTimestamps
    override var sessionAdImpressionTimes by this::inSessionLastEventIaaTimestamps
    override var purchaseCount by this::eventIapCount
    override var lastPurchaseTime by this::lastEventIapTimestamp
    override var sessionPurchaseTime by this::inSessionLastEventIapTimestamp
    /**
     * The currency maps hold String values, stored and returned as given with no parsing here.
     */
    override var hardCurrency by this::currentHardCurrencies
    override var softCurrency by this::currentSoftCurrencies
}
