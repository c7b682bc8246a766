/*
 * Backs a delegated Int property with one fixed SharedPreferences key; reads return defaultValue
 * while the key is absent, and writes go through an asynchronous apply().
 */
package lorletro.core.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class IntPrefProperty(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Int,
) : ReadWriteProperty<Any, Int> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Int = preferences.getInt(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
