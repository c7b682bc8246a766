/*
 * Declares a store that keeps named values grouped under a tag, where a named value can itself be
 * a map of keys, with reads, writes, removals and counts.
 */
package ai.lorletro.preference

internal interface PreferenceStore {

    fun get(tag: String, name: String): Any?

    fun getByKey(tag: String, name: String, key: String): Any?

    fun getAll(tag: String): Map<String, Any?>?

    fun put(tag: String, name: String, value: Any?): Boolean

    fun putByKey(tag: String, name: String, key: String, value: Any?): Boolean

    fun size(tag: String, name: String): Int

    fun clear(tag: String)

    fun removeByKey(tag: String, name: String, key: String)

    fun count(tag: String): Int

    fun remove(tag: String, name: String)
}
