/*
 * Contract for trackers notified with timestamps at start, update and stop.
 */
package ai.lorletro.tracking

interface TimedTracker : Tracker {

    fun onStart(timestamp: Long)

    fun onUpdate(timestamp: Long)

    fun onStop(timestamp: Long)
}
