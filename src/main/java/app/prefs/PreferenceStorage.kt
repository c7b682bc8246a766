/*
 * Typed key-value storage contract. Boolean, Double, Int, Long and String each have a put, a
 * getter with a default and a getter that returns null. Lists and maps have only a nullable
 * getter. clear and remove delete stored entries.
 */
package app.prefs

interface PreferenceStorage {

    fun clear()
    fun putBoolean(id: String, value: Boolean)
    fun getBoolean(id: String, defaultValue: Boolean): Boolean
    fun getBooleanOrNull(id: String): Boolean?
    fun putDouble(id: String, value: Double)
    fun getDouble(id: String, defaultValue: Double): Double
    fun getDoubleOrNull(id: String): Double?
    fun putInt(id: String, value: Int)
    fun getInt(id: String, defaultValue: Int): Int
    fun getIntOrNull(id: String): Int?
    fun putLong(id: String, value: Long)
    fun getLong(id: String, defaultValue: Long): Long
    fun getLongOrNull(id: String): Long?
    fun putString(id: String, value: String)
    fun getString(id: String, defaultValue: String): String
    fun getStringOrNull(id: String): String?
    fun putList(id: String, value: List<Any?>)
    fun getList(id: String): List<Any?>?
    fun putMap(id: String, value: Map<String, Any?>)
    fun getMap(id: String): Map<String, Any?>?
    fun remove(id: String)
}
