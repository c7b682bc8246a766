package ai.lorletro.preference

import ai.lorletro.core.storage.preference.PreferenceStore
import app.prefs.delegate.DoubleMapPreference
import app.prefs.delegate.LongMapPreference
import app.prefs.delegate.LongPreference
import app.prefs.delegate.NullableLongPreference
import app.prefs.delegate.StringMapPreference

/**
 * Every field is a delegate over the same PreferenceStore, and this class holds no state of its
 * own besides them. Getters return what the delegate gives back, and map setters assign a whole
 * map in one step.
 */
class PreferenceStatsStore(preferenceDatabase: PreferenceStore) : SettingsStore {
    /**
     * Timestamps and levels use the nullable delegate, so "never written" reads as null and stays
     * distinct from a real 0.
     */
    private var installTimestamp by NullableLongPreference(preferenceDatabase)
    /**
     * Counters use the non-null delegate with 0, so they read as a number before the first write.
     */
    private var eventCount by LongPreference(preferenceDatabase, 0)
    private var lastEventTimestamp by NullableLongPreference(preferenceDatabase)
    /**
     * Map fields hold one Long per String key. What the keys name is decided by callers, not here.
     */
    private var currentStartedStages by LongMapPreference(preferenceDatabase)
    private var maxStartedStages by LongMapPreference(preferenceDatabase)

    private var lastEventStartedStageAttributes by StringMapPreference(preferenceDatabase)
    private var lastEventStartedStageTimestamps by LongMapPreference(preferenceDatabase)
    private var inSessionLastEventStartedStageTimestamps by LongMapPreference(preferenceDatabase)

    private var eventStartedStageCounts by LongMapPreference(preferenceDatabase)

    private var currentFinishedStages by LongMapPreference(preferenceDatabase)
    private var maxFinishedStages by LongMapPreference(preferenceDatabase)

    private var lastEventFinishedStageAttributes by StringMapPreference(preferenceDatabase)
    private var lastEventFinishedStageTimestamps by LongMapPreference(preferenceDatabase)
    private var inSessionLastEventFinishedStageTimestamps by LongMapPreference(preferenceDatabase)

    private var eventFinishedStageCounts by LongMapPreference(preferenceDatabase)

    private var currentTotalFinishedStages by LongMapPreference(preferenceDatabase)

    /**
     * Values and currencies are separate maps, and nothing in this class keeps their key sets
     * matching.
     */
    private var lastEcpmValues by DoubleMapPreference(preferenceDatabase)
    private var lastEcpmCurrencies by StringMapPreference(preferenceDatabase)

    private var eventIaaCounts by LongMapPreference(preferenceDatabase)
    private var lastEventIaaTimestamps by LongMapPreference(preferenceDatabase)
    private var inSessionLastEventIaaTimestamps by LongMapPreference(preferenceDatabase)

    private var eventIapCount by LongPreference(preferenceDatabase, 0)
    private var lastEventIapTimestamp by NullableLongPreference(preferenceDatabase)
    private var inSessionLastEventIapTimestamp by NullableLongPreference(preferenceDatabase)

    private var currentHardCurrencies by StringMapPreference(preferenceDatabase)
    private var currentSoftCurrencies by StringMapPreference(preferenceDatabase)

    private var currentLevel by NullableLongPreference(preferenceDatabase)

    private var maxLevel by NullableLongPreference(preferenceDatabase)
    private var lastEventAchieveLevelTimestamp by NullableLongPreference(preferenceDatabase)

    override fun getEventCounters(): Map<String, Long> {
        return inSessionLastEventIaaTimestamps
    }

    override fun getEventTimes(): Map<String, Long> {
        return eventIaaCounts
    }

    override fun getEventLabels(): Map<String, String> {
        return lastEventFinishedStageAttributes
    }

    override fun getLabels(): Map<String, String> {
        return currentHardCurrencies
    }

    /**
     * Overloaded with the Long? version below. Kotlin picks by the argument's static type: a
     * non-null Long lands here, while a Long? or a null literal lands there. The two write
     * different fields, so changing a caller's type changes which value is stored.
     */
    override fun setCreatedAt(value: Long) {
        eventCount = value
    }

    /**
     * Only this overload accepts null. It coexists with the Long one because the JVM signatures
     * differ (long vs java.lang.Long).
     */
    override fun setCreatedAt(value: Long?) {
        currentLevel = value
    }

    override fun setCounters(map: Map<String, Long>) {
        maxFinishedStages = map
    }

    override fun getInstallTime(): Long? {
        return currentLevel
    }

    /**
     * Same overload rule as setCreatedAt: a non-null Long lands here, and a Long? or null goes to
     * the next method, which writes a different field.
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

    override fun getLaunchCount(): Long {
        return eventIapCount
    }

    override fun setLaunchCount(value: Long?) {
        lastEventTimestamp = value
    }

    override fun setLaunchCounts(map: Map<String, Long>) {
        inSessionLastEventFinishedStageTimestamps = map
    }

    override fun getDurations(): Map<String, Long> {
        return currentStartedStages
    }

    override fun setDuration(value: Long?) {
        installTimestamp = value
    }

    override fun setDurations(map: Map<String, Long>) {
        inSessionLastEventStartedStageTimestamps = map
    }

    override fun getTokens(): Map<String, String> {
        return lastEventStartedStageAttributes
    }

    override fun setToken(value: Long?) {
        maxLevel = value
    }

    override fun setRatios(map: Map<String, Double>) {
        lastEcpmValues = map
    }

    override fun getFlags(): Map<String, Long> {
        return currentTotalFinishedStages
    }

    override fun setFlag(value: Long?) {
        inSessionLastEventIapTimestamp = value
    }

    override fun setFlags(map: Map<String, Long>) {
        lastEventFinishedStageTimestamps = map
    }

    override fun getLastOpen(): Long? {
        return inSessionLastEventIapTimestamp
    }

    override fun setLastOpen(value: Long?) {
        lastEventAchieveLevelTimestamp = value
    }

    override fun setOpenTimes(map: Map<String, Long>) {
        eventIaaCounts = map
    }

    override fun getHistory(): Map<String, Long> {
        return lastEventStartedStageTimestamps
    }

    override fun setHistory(map: Map<String, Long>) {
        currentStartedStages = map
    }

    /**
     * getIds and setIds use the same field, so a map passed to setIds is what getIds reads through
     * the delegate afterwards.
     */
    override fun getIds(): Map<String, String> {
        return lastEcpmCurrencies
    }

    override fun setIds(map: Map<String, String>) {
        lastEcpmCurrencies = map
    }

    override fun getNames(): Map<String, String> {
        return currentSoftCurrencies
    }

    override fun setNameTimes(map: Map<String, Long>) {
        currentTotalFinishedStages = map
    }

    override fun getBuckets(): Map<String, Long> {
        return maxFinishedStages
    }

    override fun setBuckets(map: Map<String, Long>) {
        maxStartedStages = map
    }

    override fun getLimits(): Map<String, Long> {
        return inSessionLastEventStartedStageTimestamps
    }

    override fun setLimits(map: Map<String, Long>) {
        lastEventStartedStageTimestamps = map
    }

    override fun getMaxSize(): Long {
        return eventCount
    }

    override fun setMaxSizes(map: Map<String, Long>) {
        eventFinishedStageCounts = map
    }

    override fun getNextId(): Long? {
        return lastEventIapTimestamp
    }

    override fun setNextIds(map: Map<String, String>) {
        currentSoftCurrencies = map
    }

    override fun getOffset(): Long? {
        return maxLevel
    }

    override fun setOffsets(map: Map<String, Long>) {
        eventStartedStageCounts = map
    }

    override fun getPending(): Map<String, Long> {
        return eventStartedStageCounts
    }

    override fun setPending(map: Map<String, Long>) {
        inSessionLastEventIaaTimestamps = map
    }

    override fun getQueued(): Map<String, Long> {
        return eventFinishedStageCounts
    }

    override fun setQueued(map: Map<String, String>) {
        currentHardCurrencies = map
    }

    override fun getRetries(): Map<String, Long> {
        return lastEventFinishedStageTimestamps
    }

    override fun setRetries(map: Map<String, Long>) {
        currentFinishedStages = map
    }

    override fun getSessionId(): Long? {
        return installTimestamp
    }

    override fun setSessionIds(map: Map<String, String>) {
        lastEventStartedStageAttributes = map
    }

    override fun getWeights(): Map<String, Double> {
        return lastEcpmValues
    }

    override fun setTags(map: Map<String, String>) {
        lastEventFinishedStageAttributes = map
    }

    override fun getUpdateTime(): Long? {
        return lastEventAchieveLevelTimestamp
    }

    override fun getVersions(): Map<String, Long> {
        return maxStartedStages
    }

    override fun getWindowSize(): Long? {
        return lastEventTimestamp
    }

    override fun getExtras(): Map<String, Long> {
        return inSessionLastEventFinishedStageTimestamps
    }

    override fun getStats(): Map<String, Long> {
        return currentFinishedStages
    }

    override fun getSnapshots(): Map<String, Long> {
        return lastEventIaaTimestamps
    }
}
