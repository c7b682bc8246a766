/*
 * Records ad impressions from lorletro.adImpression events into the shared SettingsStore, keyed by
 * the event's adType attribute. handle updates per-type revenue, currency, impression count, last
 * impression time and session impression time. onStop clears only the session times, so the other
 * maps persist across sessions while the session map starts again from null.
 */
package ai.lorletro.tracking

import ai.lorletro.core.attribute.asDouble
import ai.lorletro.core.attribute.asString
import ai.lorletro.preference.SettingsStore
import lorletro.api.model.Event
import app.modules.ServiceLocator
import app.util.plusOrNull

class AdImpressionTracker : EventHandler, TimedTracker {

    private val store by ServiceLocator.inject(SettingsStore::class.java)

    override fun onStart(timestamp: Long) {

    }

    override fun handle(event: Event) {
        if (event.category == "lorletro.adImpression") {
            // Without an adType the whole event is skipped, so no count or time is recorded for it
            // either.
            val adType = event.semanticAttributes?.get("adType")?.asString() ?: return
            event.semanticAttributes?.get("value")?.asDouble()?.let {
                store.adRevenue = store.adRevenue plusOrNull mapOf(adType to it)
            }
            event.semanticAttributes?.get("currency")?.asString()?.let {
                store.adCurrency = store.adCurrency plusOrNull mapOf(adType to it)
            }

            // A type not yet stored starts from 0, so its first impression stores 1; a stored 2
            // becomes 3.
            val total = store.adImpressionCounts?.get(adType) ?: 0L
            store.adImpressionCounts = store.adImpressionCounts plusOrNull mapOf(adType to total + 1L)
            store.lastAdImpressionTimes = store.lastAdImpressionTimes plusOrNull mapOf(adType to event.timestamp)
            store.sessionAdImpressionTimes = store.sessionAdImpressionTimes plusOrNull mapOf(adType to event.timestamp)
        }
    }

    override fun onUpdate(timestamp: Long) {
    }

    override fun onStop(timestamp: Long) {
        store.sessionAdImpressionTimes = null
    }
}
