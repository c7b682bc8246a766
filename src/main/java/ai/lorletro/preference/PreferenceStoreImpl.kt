/*
 * Keeps one map per tag in PreferenceStorage, and most writes read the tag's current map, build a
 * changed copy and write it back through putMap. Nested reads and writes treat a name's value as a
 * map, keeping only String keys with non-null values. A write returns false and logs, without
 * storing, when a String value is over 1024 characters, a key fails the length or pattern check,
 * or a nested map would pass 100 entries.
 */
package ai.lorletro.preference

import app.prefs.PreferenceStorage
import lorletro.sdk.core.common.log.Logger
import app.util.plusOrNull
import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.json.JsonEncoder

internal class PreferenceStoreImpl(private val database: PreferenceStorage) : PreferenceStore {

    companion object {
        const val MAX_KEY_LENGTH = 128
        const val MAX_VALUE_LENGTH = 1024
        const val KEY_PATTERN = "^[a-zA-Z_][a-zA-Z0-9_]*\$"
        const val MAX_ITEM_COUNT = 100
    }

    /**
     * Used only to build the message in failure logs; the key is added only when given, and the
     * value only when non-null.
     */
    private fun serialize(name: String, key: String? = null, value: Any?): String {
        val map = mutableMapOf<String, Any>().apply {
            put("name", name)
            key?.let { put("key", key) }
            value?.let { put("value", value) }
        }
        // Picks the encoder by the declared type of the converted object
        val type = Map::class
        return when (type) {
            Map::class -> JsonEncoder.encode(map).toString()
            List::class -> JsonEncoder.encode(map as List<*>).toString()
            else -> ObjectConverter.toJson(map).toString()
        }
    }

    private fun logFailure(tag: String, message: String, reason: String) {
        Logger.error("Failed to aggregating $tag: message={$message} reason={$reason}")
    }

    override fun get(tag: String, name: String): Any? = getAll(tag)?.get(name)

    /**
     * Entries with non-String keys or null values are dropped before the lookup, so a key stored
     * with null reads the same as a missing key.
     */
    override fun getByKey(tag: String, name: String, key: String): Any? =
        (get(tag, name) as? Map<*, *>)
            ?.filter { it.key is String && it.value is Any }
            ?.mapKeys { it.key as String }
            ?.mapValues { it.value as Any }
            ?.get(key)

    override fun getAll(tag: String): Map<String, Any?>? = database.getMap(tag)

    override fun put(tag: String, name: String, value: Any?): Boolean {
        // Only String values are length-checked here; there is no key or count check on top-level
        // names.
        if (value is String && value.length > MAX_VALUE_LENGTH) {
            logFailure(tag, serialize(name, value = value), "Invalid value")
            return false
        }

        getAll(tag).plusOrNull(mapOf(name to value)).orEmpty().let { database.putMap(tag, it) }
        return true
    }

    override fun putByKey(
        tag: String,
        name: String,
        key: String,
        value: Any?,
    ): Boolean {
        // A key passes if it has at most 128 characters and starts with a letter or underscore
        // followed by letters, digits or underscores, so "_a1" passes and "1a" fails.
        if (key.length > MAX_KEY_LENGTH || !key.matches(Regex(KEY_PATTERN))) {
            logFailure(tag, serialize(name, key, value), "Invalid key")
            return false
        } else if (value is String && value.length > MAX_VALUE_LENGTH) {
            logFailure(tag, serialize(name, key, value), "Invalid value")
            return false
        }

        val all = getAll(tag)
        val other = (get(tag, name) as? Map<*, *>)
            ?.filter { it.key is String && it.value is Any }
            ?.mapKeys { it.key as String }
            ?.mapValues { it.value as Any }
        val result = other.plusOrNull(mapOf(key to value)).orEmpty()
        // The limit is checked on the merged map, so the write is rejected once the result would
        // hold 101 entries.
        if (result.count() > MAX_ITEM_COUNT) {
            logFailure(tag, serialize(name, key, value), "Exceed maximum item count")
            return false
        }
        database.putMap(tag, all.plusOrNull(mapOf(name to result)).orEmpty())
        return true
    }

    /**
     * Counts only String-keyed, non-null entries, and gives 0 when the name is missing or holds no
     * map.
     */
    override fun size(tag: String, name: String): Int {
        return (get(tag, name) as? Map<*, *>)
            ?.filter { it.key is String && it.value is Any }
            ?.mapKeys { it.key as String }
            ?.mapValues { it.value as Any }
            ?.size ?: 0
    }

    override fun clear(tag: String) {
        getAll(tag) ?: return
        database.remove(tag)
    }

    override fun removeByKey(tag: String, name: String, key: String) {
        val all = getAll(tag) ?: return
        val result = (get(tag, name) as? Map<*, *>)
            ?.filter { it.key is String && it.value is Any }
            ?.mapKeys { it.key as String }
            ?.mapValues { it.value as Any }
        // An emptied result is stored as null, and so is a name that held no map, so the name
        // stays in the tag with a null value.
        val filtered = result?.filterKeys { it != key }?.takeIf { it.isNotEmpty() }
        database.putMap(tag, all.toMutableMap().apply { put(name, filtered) })
    }

    override fun count(tag: String): Int {
        // Counts every name in the tag, including names holding null.
        return getAll(tag)?.count() ?: 0
    }

    override fun remove(tag: String, name: String) {
        val map = getAll(tag) ?: return
        database.putMap(tag, map.toMutableMap().apply { remove(name) })
    }
}
