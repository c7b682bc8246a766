/*
 * Backs a delegated Boolean property with one SharedPreferences key and ignores the owner and
 * property passed in, so every property using this instance shares that key.
 */
package lorletro.core.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class BooleanPrefProperty(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean,
) : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = preferences.getBoolean(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getValue already sees the new value.
        preferences.edit().putBoolean(key, value).apply()
    }
}
