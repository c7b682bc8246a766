/*
 * Keeps context attributes in the injected PreferenceStore, all under the one namespace
 * contextKey, and forwards each ContextStore call to the matching store method. The store is
 * resolved lazily through ServiceLocator on first access, so PreferenceStore must be registered
 * before any method runs. Boolean results from the setters are passed through from the store
 * unchanged.
 */
package ai.lorletro.tracking2

import ai.lorletro.core.attribute.asMap
import ai.lorletro.preference.PreferenceStore
import app.modules.ServiceLocator

internal class SdkContextStore : ContextStore {
    private val storage: Lazy<PreferenceStore> = ServiceLocator.inject(PreferenceStore::class.java)

    private val getStorage: PreferenceStore
        get() = storage.value

    override fun getAttributes(): Map<String, Any>? {
        // Reads the map stored under the entry named attribute. It returns null when that entry is
        // missing or asMap gives null, and an empty map when no entry passes the filter.
        return getStorage.get(contextKey, "attribute")?.let { entry ->
            entry.asMap()?.let { map ->
                // Keeps only entries with a String key and a non-null value.
                map.filter { (key, value) -> key is String && value is Any }
                    .mapKeys { it.key as String }
                    .mapValues { it.value as Any }
            }
        }
    }

    override fun setAttribute(name: String, value: Any?): Boolean {
        return getStorage.put(contextKey, name, value)
    }

    override fun removeAttribute(name: String) {
        getStorage.remove(contextKey, name)
    }

    override fun removeAttributeKey(name: String, key: String) {
        getStorage.removeByKey(contextKey, name, key)
    }

    override fun setNestedAttribute(name: String, key: String, value: Any?): Boolean {
        return getStorage.putByKey(contextKey, name, key, value)
    }

    override fun clear() {
        getStorage.clear(contextKey)
    }

    companion object {
        const val contextKey = "context"
    }
}
