package app.prefs.delegate

import ai.lorletro.core.attribute.toStringMap
import app.prefs.PreferenceStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String-to-String map kept in [storage] under the property's name; null when absent, and
 * writing null removes it. Entries that toStringMap rejects are dropped on read.
 */
class StringMapPreference(
    private val storage: PreferenceStorage
) : ReadWriteProperty<Any?, Map<String, String>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Map<String, String>? =
        storage.getMap(property.name)?.toStringMap()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Map<String, String>?) {
        if (value == null) storage.remove(property.name) else storage.putMap(property.name, value)
    }
}
