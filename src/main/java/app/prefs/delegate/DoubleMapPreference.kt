package app.prefs.delegate

import ai.lorletro.core.attribute.toDoubleMap
import app.prefs.PreferenceStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String-to-Double map kept in [storage] under the property's name; null when absent, and
 * writing null removes it. Entries that toDoubleMap rejects are dropped on read.
 */
class DoubleMapPreference(
    private val storage: PreferenceStorage
) : ReadWriteProperty<Any?, Map<String, Double>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Map<String, Double>? =
        storage.getMap(property.name)?.toDoubleMap()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Map<String, Double>?) {
        if (value == null) storage.remove(property.name) else storage.putMap(property.name, value)
    }
}
