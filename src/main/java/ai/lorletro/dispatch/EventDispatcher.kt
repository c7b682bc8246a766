/*
 * Turns an in-app event call into an Event, then passes it to the core tracker and to the
 * analytics tracker, but only after two checks pass.
 */
package ai.lorletro.dispatch

import ai.lorletro.tracking2.AnalyticsTracker
import ai.lorletro.tracking2.SdkInfo
import lorletro.api.Tracker
import lorletro.api.model.Event
import lorletro.api.model.EventType
import lorletro.api.model.TriggerType
import lorletro.sdk.core.common.log.Logger
import app.modules.ServiceLocator

class EventDispatcher : EventTracker {

    private val core: Tracker by ServiceLocator.inject(Tracker::class.java)
    private val analyticsTracker: AnalyticsTracker by ServiceLocator.inject(AnalyticsTracker::class.java)
    private val countryGate: SdkInfo by ServiceLocator.inject(SdkInfo::class.java)

    override fun track(
        category: String,
        semanticAttributes: Map<String, Any?>?,
        customAttributes: Map<String, Any?>?,
    ) {
        // The country check runs first and logs a warning when it fails; a disabled core tracker
        // drops the event without logging.
        if (!countryGate.isCountryAllowed()) {
            Logger.warn("trackEvent is ignored because country is not allowed: country={${countryGate.getCountryCode()}}")
            return
        }
        if (!core.isEnabled()) return
        val event = Event(category, semanticAttributes, customAttributes)
        // Every accepted event is recorded with an undefined type and a user trigger, and the same
        // Event object then goes to the analytics tracker.
        core.trackEvent(EventType.UNDEFINED, TriggerType.USER, event)
        analyticsTracker.handle(event)
        Logger.debug("Aggregating event: category={inApp($category)}")
    }
}
