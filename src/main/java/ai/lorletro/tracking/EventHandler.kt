package ai.lorletro.tracking

import app.sdk.base.api.event.Event

/**
 * Each handler here checks the event name itself and ignores names it does not track.
 */
interface EventHandler : Tracker {
    fun handle(event: Event)
}
