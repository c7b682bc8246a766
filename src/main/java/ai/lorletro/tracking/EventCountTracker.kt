/*
 * Counts every event handled, whatever its category, and stores the timestamp of the latest one in
 * SettingsStore.
 */
package ai.lorletro.tracking

import ai.lorletro.preference.SettingsStore
import lorletro.api.model.Event
import app.modules.ServiceLocator

class EventCountTracker : EventHandler {

    private val store by ServiceLocator.inject(SettingsStore::class.java)

    override fun handle(event: Event) {
        store.eventCount = store.eventCount + 1L
        store.lastEventTime = event.timestamp
    }
}
