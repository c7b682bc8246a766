package app.analytics.store

import lorletro.core.text.Callback
import app.analytics.store.dto.UserInfoDto
import app.analytics.store.prefs.DevicePreferences
import app.analytics.store.prefs.InternalPreferences
import app.analytics.store.prefs.UserPreferences

/**
 * Combines the three preference stores with Callback behind one interface.
 */
internal interface AnalyticsStore : InternalPreferences, UserPreferences, DevicePreferences, Callback {

  fun getUserInfo(hash: Boolean): UserInfoDto?
}
