/*
 * Backs a delegated Long property with one fixed SharedPreferences key; reads fall back to
 * defaultValue when the key is absent, and writes persist through apply().
 */
package lorletro.core.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class LongPrefProperty(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Long,
) : ReadWriteProperty<Any, Long> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Long = preferences.getLong(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }
}
