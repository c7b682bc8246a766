package ai.lorletro.dispatch

import ai.lorletro.tracking2.AnalyticsTracker
import ai.lorletro.tracking2.SdkInfo
import lorletro.sdk.internal.api.LorletroCore
import lorletro.sdk.internal.api.event.Event
import lorletro.sdk.internal.api.event.EventKind
import lorletro.sdk.internal.api.event.EventSource
import lorletro.sdk.internal.common.log.Logger
import app.modules.ServiceLocator

class EventDispatcher : EventTracker {

    private val core: LorletroCore by ServiceLocator.inject(LorletroCore::class.java)
    private val log: AnalyticsTracker by ServiceLocator.inject(AnalyticsTracker::class.java)
    private val countryGate: SdkInfo by ServiceLocator.inject(SdkInfo::class.java)

    override fun track(
        category: String,
        semanticAttributes: Map<String, Any?>?,
        customAttributes: Map<String, Any?>?,
    ) {
        // The country check comes first and logs a warning. A disabled core then drops the event
        // silently.
        if (!countryGate.isCountryAllowed) {
            Logger.warn("trackEvent is ignored because country is not allowed: country={${countryGate.countryCode}}")
            return
        }
        if (!core.isEnabled) return
            // One Event instance goes to both the core and the analytics tracker, sent as an
            // undefined kind from the user source.
            val event = Event(category, semanticAttributes, customAttributes)
            core.trackEvent(EventKind.UNDEFINED, EventSource.USER, event)
            log.track(event)
            Logger.debug("Aggregating event: category={inApp($category)}")
    }
}
