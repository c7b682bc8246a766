package ai.lorletro.dispatch

import ai.lorletro.tracking2.AnalyticsTracker
import ai.lorletro.tracking2.ContextStore
import app.modules.ServiceLocator

class PropertyDispatcher : PropertySink {

    private val filter: ContextStore by ServiceLocator.inject(ContextStore::class.java)
    private val log: AnalyticsTracker by ServiceLocator.inject(AnalyticsTracker::class.java)

    /**
     * The analytics tracker is told about a set only when the context store reports that it
     * accepted the value.
     */
    override fun setProperty(key: String, value: Any?) {
        if (filter.setAttribute(key, value)) log.setProperty(key, value)
    }

    /**
     * Removals and clearAll reach both stores unconditionally, so the tracker is told even when
     * the key was absent.
     */
    override fun removeProperty(key: String) {
        filter.removeAttribute(key)
        log.resetProperty(key)
    }

    override fun removeSubProperty(rootKey: String, subKey: String) {
        filter.removeAttributeKey(rootKey, subKey)
        log.removeKey(rootKey, subKey)
    }

    override fun setSubProperty(rootKey: String, subKey: String, value: Any?) {
        if (filter.setNestedAttribute(rootKey, subKey, value)) log.putKey(rootKey, subKey, value)
    }

    /**
     * The reset is forwarded only if the context store accepts true under the key.
     */
    override fun resetProperty(key: String) {
        if (filter.setAttribute(key, true)) log.resetProperty(key)
    }

    override fun clearAll() {
        filter.clear()
        log.resetAll()
    }
}
