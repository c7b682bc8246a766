package network.body

import android.content.Context
import android.content.SharedPreferences
import app.modules.ServiceLocator
import lorletro.core.prefs.UuidPrefProperty
import lorletro.lifecycle.LifecycleConstants

/**
 * The device UUID: created on first read and persisted once in the app's preferences, so every later
 * read (and every later start of the app on the same data) returns the same value.
 */
object Identity {

    private const val KEY_DEVICE_UUID = "device_uuid"

    /**
     * Returns the persisted device UUID, creating it on first call.
     */
    @Synchronized
    fun current(): String {
        val context = ServiceLocator.get(Context::class.java)
        val preferences = context.getSharedPreferences(LifecycleConstants.tag, Context.MODE_PRIVATE)
        return DeviceIds(preferences).deviceUuid
    }

    private class DeviceIds(preferences: SharedPreferences) {
        val deviceUuid: String by UuidPrefProperty(preferences, KEY_DEVICE_UUID)
    }
}
