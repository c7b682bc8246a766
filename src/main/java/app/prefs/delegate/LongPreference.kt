package app.prefs.delegate

import app.prefs.PreferenceStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Long kept in [storage] under the property's name; reads [defaultValue] until written.
 */
class LongPreference(
    private val storage: PreferenceStorage,
    private val defaultValue: Long
) : ReadWriteProperty<Any?, Long> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long =
        storage.getLong(property.name, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        storage.putLong(property.name, value)
    }
}
