package app.prefs.delegate

import ai.lorletro.core.attribute.toLongMap
import app.prefs.PreferenceStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String-to-Long map kept in [storage] under the property's name; null when absent, and
 * writing null removes it. Entries that toLongMap rejects are dropped on read.
 */
class LongMapPreference(
    private val storage: PreferenceStorage
) : ReadWriteProperty<Any?, Map<String, Long>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Map<String, Long>? =
        storage.getMap(property.name)?.toLongMap()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Map<String, Long>?) {
        if (value == null) storage.remove(property.name) else storage.putMap(property.name, value)
    }
}
