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
     * Events without custom attributes, of another category, or without a string `stageType` are
     * ignored. A missing or non-long `stage` still records the start.
     */
    override fun handle(event: Event) {
        val attrs = event.semanticAttributes ?: return
        if (event.category != "lorletro.startStage") return
        val stage = attrs["stageType"]?.asString() ?: return
        // `currentStartedStages` takes the latest `stage` value as given, while `versions` keeps
        // the highest one seen. For example, after 5 then 3, it holds 3 and `versions` holds 5.
        attrs["stage"]?.asLong()?.also { incomingVersion ->
            store.currentStartedStages = store.currentStartedStages.plusOrNull(mapOf(stage to incomingVersion))
            val previous = store.versions?.get(stage)
            store.versions = store.versions.plusOrNull(
                mapOf(stage to if (previous == null) incomingVersion else maxOf(previous, incomingVersion)),
            )
        }
        store.currentStage = mapOf("stageType" to stage)
        // `startTimes` and the in-session map both get this event's timestamp. Only the in-session
        // map is dropped in onStop.
        store.startTimes = store.startTimes.plusOrNull(mapOf(stage to event.timestamp))
        store.inSessionLastEventStartedStageTimestamps = store.inSessionLastEventStartedStageTimestamps.plusOrNull(mapOf(stage to event.timestamp))
        // Counts how often each stage type has been started.
        store.eventStartedStageCounts = store.eventStartedStageCounts.plusOrNull(
            mapOf(stage to (store.eventStartedStageCounts?.get(stage) ?: 0L) + 1L),
        )
    }

    override fun setProperty(key: String, value: Any?) = Unit
    override fun trackProperty(key: String) = Unit
    override fun resetProperty(key: String) {
        // Only the `startStage` property clears `currentStartedStages`; `versions`, `startTimes`
        // and the counts are kept.
        if (key != "startStage") return
        store.currentStartedStages = null
    }
    override fun resetAll() { store.currentStartedStages = null }
    override fun putKey(key: String, subKey: String, value: Any?) {
        if (key != "startStage") return
        value
            .asLong()
            ?.also { version ->
                store.currentStartedStages = store.currentStartedStages.plusOrNull(mapOf(subKey to version))
                store.versions = store.versions.plusOrNull(
                    mapOf(subKey to (store.versions?.get(subKey)?.let { maxOf(it, version) } ?: version)),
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
