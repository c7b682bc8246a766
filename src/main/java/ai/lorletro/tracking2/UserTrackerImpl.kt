package ai.lorletro.tracking2

import ai.lorletro.core.attribute.asString
import ai.lorletro.preference.PreferenceStore
import app.modules.ServiceLocator

class UserTrackerImpl : UserTracker {
    companion object {
        /**
         * Every user value is stored under this scope, so clearUser removes exactly these values.
         */
        const val USER_SCOPE = "user"
    }

    private val storeLazy = ServiceLocator.inject(PreferenceStore::class.java)
    private val store get() = storeLazy.value

    /**
     * Gets the external user ID for the app.
     *
     * @return The external user ID as a string, or null if not set.
     */
    override fun getExternalUserId(): String? {
        // Returns null when nothing is stored under the fixed key externalUserID.
        return store.get(USER_SCOPE, "externalUserID")?.asString()
    }

    override fun removeUserValue(key: String) {
        store.remove(USER_SCOPE, key)
    }

    override fun removeUserNestedAttribute(key: String, subKey: String) {
        store.removeByKey(USER_SCOPE, key, subKey)
    }

    /**
     * Sets a nested attribute for the user.
     *
     * @param key The attribute key.
     * @param subKey The sub key of the attribute.
     * @param value The attribute value.
     */
    override fun setUserNestedAttribute(key: String, subKey: String, value: Any?) {
        store.putByKey(USER_SCOPE, key, subKey, value)
    }

    /**
     * Sets a value for the user.
     *
     * @param key The attribute key.
     * @param value The attribute value.
     */
    override fun setUserValue(key: String, value: Any?) {
        store.put(USER_SCOPE, key, value)
    }

    override fun clearUser() {
        // Clears every key under USER_SCOPE, including the external user ID that getExternalUserId
        // reads.
        store.clear(USER_SCOPE)
    }
}
