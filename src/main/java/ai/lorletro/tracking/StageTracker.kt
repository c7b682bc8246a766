/*
 * Records stage completions per stage type from lorletro.finishStage events into SettingsStore:
 * last and highest finished stage, last result, finish times, finish counts and a reported total.
 * Property edits under the names finishStage and totalFinishedStage reach lastFinishedStage and
 * totalFinishedStage, and putKey for finishStage also raises maxFinishedStage, as handle does.
 * onStop clears only the session finish times. resetAll clears lastFinishedStage and
 * totalFinishedStage but keeps maxFinishedStage, the counts and the times.
 */
package ai.lorletro.tracking

import ai.lorletro.core.attribute.asLong
import ai.lorletro.core.attribute.asMap
import ai.lorletro.core.attribute.asString
import ai.lorletro.preference.SettingsStore
import lorletro.api.model.Event
import app.modules.ServiceLocator
import app.util.plusOrNull

class StageTracker : EventHandler, PropertyTracker, TimedTracker {

    private val store by ServiceLocator.inject(SettingsStore::class.java)

    override fun resetAll() {
        store.lastFinishedStage = null
        store.totalFinishedStage = null
    }

    override fun onStart(timestamp: Long) {
    }

    override fun handle(event: Event) {
        if (event.category == "lorletro.finishStage") {
            // Without stageType the event is dropped. stage, stageResult and totalFinishedStage
            // are optional, and finish times and counts are still recorded when stage is missing.
            val stageType = event.semanticAttributes?.get("stageType")?.asString() ?: return
            val stage = event.semanticAttributes?.get("stage")?.asLong()

            if (stage != null) {
                store.lastFinishedStage = store.lastFinishedStage plusOrNull mapOf(stageType to stage)
                // Keeps the larger of the stored and the new stage. For example, stored 5 with
                // stage 3 keeps 5, and stage 8 stores 8; when the two are equal, the new stage is
                // stored, which is the same number.
                store.maxFinishedStage = store.maxFinishedStage plusOrNull mapOf(stageType to (store.maxFinishedStage?.get(stageType)?.takeIf { it > stage } ?: stage))
            }

            event.semanticAttributes?.get("stageResult")?.asString()?.let {
                // Built only from this event's stageType and stageResult, not from the stored
                // value, so it holds just the most recent event that had a result, whatever its
                // type.
                store.lastStageResult = mapOf("stageType" to stageType) plusOrNull mapOf("stageResult" to it)
            }

            store.stageFinishTimes = store.stageFinishTimes plusOrNull mapOf(stageType to event.timestamp)
            store.sessionStageFinishTimes = store.sessionStageFinishTimes plusOrNull mapOf(stageType to event.timestamp)
            // A new stage type counts from 0, so its first finish stores 1.
            store.stageFinishCounts = store.stageFinishCounts plusOrNull mapOf(stageType to (store.stageFinishCounts?.get(stageType) ?: 0L) + 1L)

            event.semanticAttributes?.get("totalFinishedStage")?.asLong()?.let {
                store.totalFinishedStage = store.totalFinishedStage plusOrNull mapOf(stageType to it)
            }
        }
    }

    override fun onUpdate(timestamp: Long) {
    }

    override fun onStop(timestamp: Long) {
        store.sessionStageFinishTimes = null
    }

    override fun resetProperty(name: String) {
        when (name) {
            "totalFinishedStage" -> store.totalFinishedStage = null
            "finishStage" -> store.lastFinishedStage = null
        }
    }

    override fun setProperty(name: String, value: Any?) {
    }

    // Keeps only String-to-Long entries, drops the given key and clears the map when nothing is left.
    override fun removeKey(name: String, key: String) {
        // A null map, or a failed asMap, leaves the store unchanged. Removing under finishStage
        // edits only lastFinishedStage, so maxFinishedStage keeps the removed key.
        when (name) {
            "totalFinishedStage" -> store.totalFinishedStage?.asMap()?.let { current ->
                store.totalFinishedStage = current
                    .filter { it.key is String && it.value is Long }
                    .mapKeys { it.key as String }
                    .mapValues { it.value as Long }
                    .filterKeys { it != key }
                    .takeIf { it.isNotEmpty() }
            }

            "finishStage" -> store.lastFinishedStage?.asMap()?.let { current ->
                store.lastFinishedStage = current
                    .filter { it.key is String && it.value is Long }
                    .mapKeys { it.key as String }
                    .mapValues { it.value as Long }
                    .filterKeys { it != key }
                    .takeIf { it.isNotEmpty() }
            }
        }
    }

    override fun putKey(name: String, key: String, value: Any?) {
        when (name) {
            "totalFinishedStage" -> value.asLong()?.let { store.totalFinishedStage = store.totalFinishedStage plusOrNull mapOf(key to it) }
            "finishStage" -> value.asLong()?.let {
                store.lastFinishedStage = store.lastFinishedStage plusOrNull mapOf(key to it)
                // This uses the same maximum rule as handle, so putting a lower stage lowers
                // lastFinishedStage but leaves maxFinishedStage as it was.
                store.maxFinishedStage = store.maxFinishedStage plusOrNull mapOf(key to ( store.maxFinishedStage?.get(key)?.takeIf { v -> v > it } ?: it))
            }
        }
    }

    override fun trackProperty(name: String) {
    }
}
