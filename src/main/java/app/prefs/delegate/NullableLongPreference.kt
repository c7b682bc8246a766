package app.prefs.delegate

import app.prefs.PreferenceStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Long kept in [storage] under the property's name; null when absent, and writing null removes it.
 */
class NullableLongPreference(
    private val storage: PreferenceStorage
) : ReadWriteProperty<Any?, Long?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long? =
        storage.getLongOrNull(property.name)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) {
        if (value == null) storage.remove(property.name) else storage.putLong(property.name, value)
    }
}
