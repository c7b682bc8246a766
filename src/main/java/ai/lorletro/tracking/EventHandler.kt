/*
 * Contract for trackers that receive events through handle.
 */
package ai.lorletro.tracking

import lorletro.api.model.Event

interface EventHandler : Tracker {
    fun handle(event: Event)
}
