/*
 * Contract for trackers whose stored values can be reset, set, or edited key by key, selected by
 * name.
 */
package ai.lorletro.tracking

interface PropertyTracker : Tracker {

    fun resetAll()

    fun resetProperty(name: String)

    fun setProperty(name: String, value: Any?)

    fun removeKey(name: String, key: String)

    fun putKey(name: String, key: String, value: Any?)

    fun trackProperty(name: String)
}
