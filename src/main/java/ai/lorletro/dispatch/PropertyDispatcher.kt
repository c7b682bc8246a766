/*
 * Applies property changes to the context store first and then to the analytics tracker. Set and
 * reset operations reach the tracker only when the store reports success, while removals and
 * clearAll update both without that check.
 */
package ai.lorletro.dispatch

import ai.lorletro.tracking2.AnalyticsTracker
import ai.lorletro.tracking2.ContextStore
import app.modules.ServiceLocator

class PropertyDispatcher : PropertySink {

    private val contextStore: ContextStore by ServiceLocator.inject(ContextStore::class.java)
    private val analyticsTracker: AnalyticsTracker by ServiceLocator.inject(AnalyticsTracker::class.java)

    override fun setProperty(key: String, value: Any?) {
        // A false result from setAttribute skips the tracker update.
        if (contextStore.setAttribute(key, value)) analyticsTracker.setProperty(key, value)
    }

    override fun removeProperty(key: String) {
        contextStore.removeAttribute(key)
        // Removal ignores any store outcome and resets the key in the tracker every time.
        analyticsTracker.resetProperty(key)
    }

    override fun removeSubProperty(rootKey: String, subKey: String) {
        contextStore.removeAttributeKey(rootKey, subKey)
        analyticsTracker.removeKey(rootKey, subKey)
    }

    override fun setSubProperty(rootKey: String, subKey: String, value: Any?) {
        if (contextStore.setNestedAttribute(rootKey, subKey, value)) analyticsTracker.putKey(rootKey, subKey, value)
    }

    override fun resetProperty(key: String) {
        // Resetting writes true as the attribute value and tells the tracker to reset the key only
        // if that write succeeded.
        if (contextStore.setAttribute(key, true)) analyticsTracker.resetProperty(key)
    }

    override fun clearAll() {
        contextStore.clear()
        analyticsTracker.resetAll()
    }
}
