package ai.lorletro.tracking

import ai.lorletro.core.attribute.asLong
import ai.lorletro.core.attribute.asMap
import ai.lorletro.core.attribute.asString
import ai.lorletro.preference.SettingsStore
import lorletro.api.model.Event
import app.modules.ServiceLocator
import app.util.plusOrNull

/**
 * Records stage progress from `lorletro.startStage` events and the
 * `startStage` property into [SettingsStore].
 */
class StageStartTracker : EventHandler, PropertyTracker, TimedTracker {

    private val store: SettingsStore by ServiceLocator.inject(SettingsStore::class.java)

    /**
     * Events without semantic attributes, of another category, or without a string `stageType` are
     * ignored. A missing or non-long `stage` still records the start.
     */
    override fun handle(event: Event) {
        val attrs = event.semanticAttributes ?: return
        if (event.category != "lorletro.startStage") return
        val stageType = attrs["stageType"]?.asString() ?: return
        // `currentStartedStages` takes the latest `stage` value as given, while `maxStartedStage`
        // keeps the highest one seen. For example, after 5 then 3, it holds 3 and `maxStartedStage`
        // holds 5.
        attrs["stage"]?.asLong()?.also { stage ->
            store.currentStartedStages = store.currentStartedStages.plusOrNull(mapOf(stageType to stage))
            val previous = store.maxStartedStage?.get(stageType)
            store.maxStartedStage = store.maxStartedStage.plusOrNull(
                mapOf(stageType to if (previous == null) stage else maxOf(previous, stage)),
            )
        }
        store.currentStage = mapOf("stageType" to stageType)
        // `startTimes` and the in-session map both get this event's timestamp. Only the in-session
        // map is dropped in onStop.
        store.startTimes = store.startTimes.plusOrNull(mapOf(stageType to event.timestamp))
        store.inSessionLastEventStartedStageTimestamps = store.inSessionLastEventStartedStageTimestamps.plusOrNull(mapOf(stageType to event.timestamp))
        // Counts how often each stage type has been started.
        store.eventStartedStageCounts = store.eventStartedStageCounts.plusOrNull(
            mapOf(stageType to (store.eventStartedStageCounts?.get(stageType) ?: 0L) + 1L),
        )
    }

    override fun setProperty(key: String, value: Any?) = Unit
    override fun trackProperty(key: String) = Unit
    override fun resetProperty(key: String) {
        // Only the `startStage` property clears `currentStartedStages`; `maxStartedStage`,
        // `startTimes` and the counts are kept.
        if (key != "startStage") return
        store.currentStartedStages = null
    }
    override fun resetAll() { store.currentStartedStages = null }
    override fun putKey(key: String, subKey: String, value: Any?) {
        if (key != "startStage") return
        value
            .asLong()
            ?.also { stage ->
                store.currentStartedStages = store.currentStartedStages.plusOrNull(mapOf(subKey to stage))
                store.maxStartedStage = store.maxStartedStage.plusOrNull(
                    mapOf(subKey to (store.maxStartedStage?.get(subKey)?.let { maxOf(it, stage) } ?: stage)),
                )
            }
    }
    override fun removeKey(key: String, subKey: String) {
        if (key != "startStage") return
        // Keeps only String-to-Long entries and drops subKey. An emptied map is stored as null. If
        // asMap yields null, `currentStartedStages` is left unchanged.
        val stored = store.currentStartedStages ?: return
        stored.asMap()
            ?.filter { it.key is String && it.value is Long }
            ?.mapKeys { it.key as String }
            ?.mapValues { it.value as Long }
            ?.filterKeys { it != subKey }
            ?.let { store.currentStartedStages = it.takeIf { remaining -> remaining.isNotEmpty() } }
    }

    override fun onStart(timestamp: Long) = Unit
    override fun onUpdate(timestamp: Long) = Unit
    override fun onStop(timestamp: Long) {
        store.inSessionLastEventStartedStageTimestamps = null
    }
}
