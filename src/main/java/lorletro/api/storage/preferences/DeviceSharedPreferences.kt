package lorletro.api.storage.preferences

import android.content.Context
import android.content.SharedPreferences
import app.analytics.store.prefs.DevicePreferences

/**
 * DevicePreferences over the SharedPreferences file "lorletro_device_<name>".
 */
internal class DeviceSharedPreferences(context: Context, name: String) : DevicePreferences {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("lorletro_device_$name", Context.MODE_PRIVATE)

    override fun resetDeviceData() {
        preferences.edit().clear().apply()
    }

    override fun setDeviceAlias(key: String, value: String): Boolean {
        preferences.putJsonMap(KEY_ALIAS, getDeviceAlias() + (key to value))
        return true
    }

    override fun removeDeviceAlias(key: String) {
        preferences.putJsonMap(KEY_ALIAS, getDeviceAlias() - key)
    }

    override fun getDeviceAlias(): Map<String, String> =
        preferences.getJsonMap(KEY_ALIAS).mapValues { it.value.toString() }

    /**
     * Every value is read from the file on each call, so there is nothing to refresh.
     */
    override fun onChanged() = Unit

    private companion object {
        const val KEY_ALIAS = "alias"
    }
}
