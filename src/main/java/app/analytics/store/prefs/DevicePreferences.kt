package app.analytics.store.prefs

import lorletro.core.text.Callback

/**
 * The device aliases kept per module name.
 */
internal interface DevicePreferences : Callback {
    fun resetDeviceData()

    /** Returns true when the alias was stored. */
    fun setDeviceAlias(key: String, value: String): Boolean
    fun removeDeviceAlias(key: String)
    fun getDeviceAlias(): Map<String, String>
}
