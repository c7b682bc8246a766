/*
 * Applies user-identity changes to the user tracker. Changes to the "externalUserID" key are also
 * copied into the analytics store as its user ID.
 */
package ai.lorletro.dispatch

import ai.lorletro.core.attribute.asString
import ai.lorletro.tracking2.UserTracker
import app.analytics.store.AnalyticsStore as NetworkBodyStore
import app.modules.ServiceLocator

class IdentityDispatcher : IdentitySink {

    private val identityStore: UserTracker by ServiceLocator.inject(UserTracker::class.java)
    private val identityModule: NetworkBodyStore by ServiceLocator.inject(NetworkBodyStore::class.java)

    override fun clearIdentityKey(key: String) {
        identityStore.removeUserValue(key)
        // Clearing "externalUserID" also sets the stored user ID to null; other keys change only
        // the user tracker.
        key.takeIf { it == "externalUserID" }?.also { identityModule.setUserId(null) }
    }

    override fun removeIdentityKey(key: String, subKey: String) {
        identityStore.removeUserNestedAttribute(key, subKey)
    }

    override fun setIdentityKey(key: String, subKey: String, value: Any?) {
        identityStore.setUserNestedAttribute(key, subKey, value)
    }

    override fun setIdentityValue(key: String, value: Any?) {
        identityStore.setUserValue(key, value)
        // For "externalUserID", the stored ID changes only when value is non-null and asString
        // yields a string. Otherwise the previous ID stays, while the user tracker already holds
        // the new value.
        key.takeIf { it == "externalUserID" }
            ?.also { value?.also { v ->
                v
                    .asString()
                    ?.also { identityModule.setUserId(it) }
            } }
    }

    override fun resetIdentity() {
        identityStore.clearUser()
        identityModule.clearUserData()
    }
}
