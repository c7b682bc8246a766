package ai.lorletro.tracking2

import ai.lorletro.tracking.EventHandler
import ai.lorletro.tracking.PropertyTracker
import ai.lorletro.tracking.TimedTracker
import ai.lorletro.tracking.Tracker
import lorletro.api.model.Event

/**
 * Fans each call out to the aggregators that implement the matching role; an aggregator that is
 * only a Tracker receives none of these calls. Calls reach aggregators in list order, and an
 * empty list makes every method a no-op.
 */
internal class AggregatedTracker(private val aggregators: List<Tracker>) : AnalyticsTracker {

    override fun resetAll() {
        aggregators.filterIsInstance<PropertyTracker>().forEach { it.resetAll() }
    }

    override fun resetProperty(name: String) {
        aggregators.filterIsInstance<PropertyTracker>().forEach { it.resetProperty(name) }
    }

    override fun setProperty(name: String, value: Any?) {
        aggregators.filterIsInstance<PropertyTracker>().forEach { it.setProperty(name, value) }
    }

    override fun removeKey(name: String, key: String) {
        aggregators.filterIsInstance<PropertyTracker>().forEach { it.removeKey(name, key) }
    }

    override fun putKey(name: String, key: String, value: Any?) {
        aggregators.filterIsInstance<PropertyTracker>().forEach { it.putKey(name, key, value) }
    }

    override fun handle(event: Event) {
        // An exception thrown by one handler stops delivery to the handlers after it in the list.
        aggregators.filterIsInstance<EventHandler>().forEach { it.handle(event) }
    }

    override fun onStart(timestamp: Long) {
        aggregators.filterIsInstance<TimedTracker>().forEach { it.onStart(timestamp) }
    }

    override fun trackProperty(name: String) {
        aggregators.filterIsInstance<PropertyTracker>().forEach { it.trackProperty(name) }
    }

    override fun onUpdate(timestamp: Long) {
        aggregators.filterIsInstance<TimedTracker>().forEach { it.onUpdate(timestamp) }
    }

    override fun onStop(timestamp: Long) {
        aggregators.filterIsInstance<TimedTracker>().forEach { it.onStop(timestamp) }
    }
}
