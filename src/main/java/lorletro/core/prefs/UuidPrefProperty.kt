/*
 * Exposes a read-only UUID string stored under one SharedPreferences key, creating and saving a
 * random one on first read or whenever the stored text does not parse as a UUID.
 */
package lorletro.core.prefs

import android.content.SharedPreferences
import java.util.UUID
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class UuidPrefProperty(
    private val preferences: SharedPreferences,
    private val key: String,
) : ReadWriteProperty<Any, String> {

    /**
     * UUID.fromString throws IllegalArgumentException for text it cannot parse, which this maps to
     * false.
     */
    private fun isValidUuid(uuid: String): Boolean = try {
        UUID.fromString(uuid)
        true
    } catch (_: IllegalArgumentException) {
        false
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        val stored = preferences.getString(key, "").orEmpty()
        // An empty stored value, such as a missing key read as "", gets a new random UUID that is
        // saved, so later reads return that same value.
        return if (stored.isEmpty() || !isValidUuid(stored)) {
            UUID.randomUUID().toString().also { newValue ->
                preferences.edit().putString(key, newValue).apply()
            }
        } else {
            stored
        }
    }

    /**
     * Writes are rejected, so the stored value only ever comes from getValue.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        throw UnsupportedOperationException()
    }
}
