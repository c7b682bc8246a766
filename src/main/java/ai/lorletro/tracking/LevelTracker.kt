/*
 * Tracks the current level and the highest level seen, from lorletro.achieveLevel events or from
 * setProperty with the name level. Both paths raise maxLevel but never lower it, while level
 * itself may go down. resetAll and resetProperty clear only level, so maxLevel survives a reset.
 */
package ai.lorletro.tracking

import ai.lorletro.core.attribute.asLong
import ai.lorletro.preference.SettingsStore
import lorletro.api.model.Event
import app.modules.ServiceLocator
import kotlin.math.max

class LevelTracker : EventHandler, PropertyTracker {

    private val store by ServiceLocator.inject(SettingsStore::class.java)

    override fun resetAll() {
        store.level = null
    }

    override fun handle(event: Event) {
        if (event.category == "lorletro.achieveLevel") {
            val level = event.semanticAttributes?.get("level")?.asLong() ?: return
            store.level = level
            // For example, maxLevel 7 with level 4 keeps 7; with no maxLevel stored yet, 4 becomes
            // maxLevel.
            store.maxLevel = store.maxLevel?.let { max(it,level) } ?: level
            store.lastLevelTime = event.timestamp
        }
    }

    override fun resetProperty(name: String) {
        when (name) {
            "level" -> store.level = null
        }
    }

    override fun setProperty(name: String, value: Any?) {
        // A value that asLong can't convert ends the call before the name is even checked.
        val level = value.asLong() ?: return
        when (name) {
            "level" -> {
                store.level = level
                store.maxLevel = store.maxLevel?.let { max(it,level) } ?: level
            }
        }
    }

    override fun removeKey(name: String, key: String) {
    }

    override fun putKey(name: String, key: String, value: Any?) {
    }

    override fun trackProperty(name: String) {
    }
}
