package app.analytics.store

import lorletro.core.text.Callback
import app.analytics.store.dto.UserInfoDto
import app.analytics.store.prefs.DevicePreferences
import app.analytics.store.prefs.InternalPreferences
import app.analytics.store.prefs.UserPreferences
import app.modules.ServiceLocator
import lorletro.api.EventModuleConfig

/**
 * Combines the three preference stores with Callback behind one interface.
 */
internal interface AnalyticsStore : InternalPreferences, UserPreferences, DevicePreferences, Callback {

  fun getUserInfo(hash: Boolean): UserInfoDto?

  /**
   * Clears the user and device data.
   */
  fun reset() {
    resetUserData()
    resetDeviceData()
  }

  /**
   * The app market the module is configured for (EventModuleConfig.appMarketIdentifier).
   */
  fun getSourceName(): String = ServiceLocator.get(EventModuleConfig::class.java).appMarketIdentifier

  /**
   * Whether only the session referrer and the source name stand for the install referrer.
   */
  fun isInstallReferrerCompatible(): Boolean = false
}
