/*
 * Declares the tracking operations that CoreModule binds DefaultTracker to. Because it extends
 * Closeable, a tracker can also be resolved and released as one.
 */
package lorletro.api

import lorletro.api.model.Event
import lorletro.api.model.EventSeed
import lorletro.api.model.EventType
import lorletro.api.model.TriggerType
import java.io.Closeable

interface Tracker: Closeable {

    fun submitSeed(eventSeed: EventSeed)

    /**
     * When callers omit them, triggerType is USER and sdkAttributes is null.
     */
    fun trackEvent(
        eventType: EventType,
        triggerType: TriggerType = TriggerType.USER,
        event: Event,
        sdkAttributes: Map<String, Any>? = null
    )

    fun start()

    fun stop()

    fun isEnabled(): Boolean

    fun flush()

    fun refresh()

    fun reset()
}
