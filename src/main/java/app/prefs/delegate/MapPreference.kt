package app.prefs.delegate

import ai.lorletro.core.attribute.toDoubleMap
import ai.lorletro.core.attribute.toLongMap
import ai.lorletro.core.attribute.toStringMap
import app.prefs.PreferenceStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String-keyed map kept in [storage] under the property's name; null when absent, and writing
 * null removes it. On read, [convert] keeps the entries of the value type and drops the others.
 */
open class MapPreference<V>(
    private val storage: PreferenceStorage,
    private val convert: (Map<String, Any?>) -> Map<String, V>
) : ReadWriteProperty<Any?, Map<String, V>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Map<String, V>? =
        storage.getMap(property.name)?.let(convert)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Map<String, V>?) {
        if (value == null) storage.remove(property.name) else storage.putMap(property.name, value)
    }
}

class LongMapPreference(storage: PreferenceStorage) : MapPreference<Long>(storage, { it.toLongMap() })

class StringMapPreference(storage: PreferenceStorage) : MapPreference<String>(storage, { it.toStringMap() })

class DoubleMapPreference(storage: PreferenceStorage) : MapPreference<Double>(storage, { it.toDoubleMap() })
