/*
 * Backs a delegated String property with one fixed SharedPreferences key, returning defaultValue
 * when the key is absent and persisting writes through apply().
 */
package lorletro.core.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class StringPrefProperty(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: String,
) : ReadWriteProperty<Any, String> {

    /**
     * getString is typed as nullable, so the elvis keeps the delegated property non-null.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
