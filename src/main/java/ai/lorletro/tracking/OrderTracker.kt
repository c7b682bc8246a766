/*
 * Counts in-app purchases from lorletro.ecommerce.order.completed events. It stores a lifetime
 * count, the last purchase time and a session purchase time, and onStop clears the session time.
 */
package ai.lorletro.tracking

import ai.lorletro.core.attribute.asBoolean
import ai.lorletro.preference.SettingsStore
import lorletro.api.model.Event
import app.modules.ServiceLocator

class OrderTracker : EventHandler, TimedTracker {

    private val store by ServiceLocator.inject(SettingsStore::class.java)

    override fun onStart(timestamp: Long) {

    }

    override fun handle(event: Event) {
        if (event.category == "lorletro.ecommerce.order.completed") {
            // Orders without inAppPurchased set to true are not counted, and that includes orders
            // where the attribute is missing.
            if (event.semanticAttributes?.get("inAppPurchased")?.asBoolean() == true) {
                store.purchaseCount = store.purchaseCount + 1L
                store.lastPurchaseTime = event.timestamp
                store.sessionPurchaseTime = event.timestamp
            }
        }
    }

    override fun onUpdate(timestamp: Long) {
    }

    override fun onStop(timestamp: Long) {
        store.sessionPurchaseTime = null
    }
}
