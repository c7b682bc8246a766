/*
 * Combines three preference stores behind AnalyticsStore: internal values come from
 * internalPreferences, user data from userPreferences, and device aliases from devicePreferences.
 * Each change is passed to the matching delegate first. When isLoggable is set, the affected data
 * is then read back from that delegate and logged, so the log shows the state after the change.
 * getUserInfo builds a UserInfoDto from the user getters and can digest the email and phone.
 * onChanged passes the notification on to all three delegates.
 */
package app.analytics.store

import lorletro.sdk.core.common.log.Logger
import app.analytics.store.prefs.DevicePreferences
import app.analytics.store.prefs.InternalPreferences
import app.analytics.store.prefs.UserPreferences
import app.analytics.store.dto.UserInfoDto
import app.util.digest
import org.json.JSONObject

/**
 * isLoggable defaults to false, so the modification logs below are skipped unless a caller turns
 * them on.
 */
internal class DefaultAnalyticsStore(
  private val internalPreferences: InternalPreferences,
  private val userPreferences: UserPreferences,
  private val devicePreferences: DevicePreferences,
  private val isLoggable: Boolean = false
) : AnalyticsStore {

  // Held in memory only; changes are not written back to internalPreferences.
  override var lastSyncTime: Long = internalPreferences.lastSyncTime

  /**
   * Unlike lastSyncTime, these are read from internalPreferences on every access, so they follow
   * later changes there.
   */
  override val isInternalFlagSet: Boolean
    get() = internalPreferences.isInternalFlagSet

  override val internalToken: String?
    get() = internalPreferences.internalToken

  override val internalSessionId: String
    get() = internalPreferences.internalSessionId

  override val internalInstallId: String
    get() = internalPreferences.internalInstallId

  /**
   * Resets and removals always log, while the setters below log only when the delegate returns
   * true.
   */
  override fun resetDeviceData() {
    devicePreferences.resetDeviceData()
    logDeviceDataModified()
  }

  /**
   * The delegate's result is returned unchanged; .also only adds the log when it is true.
   */
  override fun setDeviceAlias(key: String, value: String): Boolean =
    devicePreferences.setDeviceAlias(key, value)
      .also { if (it) logDeviceDataModified() }

  override fun removeDeviceAlias(key: String) {
    devicePreferences.removeDeviceAlias(key)
    logDeviceDataModified()
  }

  override fun getDeviceAlias(): Map<String, String> =
    devicePreferences.getDeviceAlias()

  override fun resetUserData() {
    userPreferences.resetUserData()
    logUserDataModified()
  }

  override fun clearUserData() {
    userPreferences.clearUserData()
    logUserDataModified()
  }

  override fun setAttribute(key: String, value: Any): Boolean =
    userPreferences.setAttribute(key, value)
      .also { if (it) logUserDataModified() }

  override fun removeUserAttribute(key: String) {
    userPreferences.removeUserAttribute(key)
    logUserDataModified()
  }

  override fun getUserAttributes(): Map<String, Any> =
    userPreferences.getUserAttributes()

  override fun setUserAlias(key: String, value: String): Boolean =
    userPreferences.setUserAlias(key, value)
      .also { if (it) logUserDataModified() }

  override fun removeUserAlias(key: String) {
    userPreferences.removeUserAlias(key)
    logUserDataModified()
  }

  override fun getUserAlias(): Map<String, String> =
    userPreferences.getUserAlias()

  /**
   * A null userId goes straight to the delegate, and the userId key is left out of the log if
   * getUserId then returns null.
   */
  override fun setUserId(userId: String?) {
    userPreferences.setUserId(userId)
    logUserDataModified()
  }

  override fun getUserId(): String? =
    userPreferences.getUserId()

  override fun setUserEmail(email: String) {
    userPreferences.setUserEmail(email)
    logUserDataModified()
  }

  override fun getUserEmail(): String? =
    userPreferences.getUserEmail()

  override fun setUserPhone(phone: String) {
    userPreferences.setUserPhone(phone)
    logUserDataModified()
  }

  override fun getUserPhone(): String? =
    userPreferences.getUserPhone()

  /**
   * Returns null only when id, email and phone are all null or empty and both maps are empty.
   * Otherwise empty email, phone and maps become null, but id is passed as returned: id "" with
   * email "a@b" and hash=false gives id "", email "a@b", and phone, alias and attributes null.
   */
  override fun getUserInfo(hash: Boolean): UserInfoDto? {
    val _userAlias = getUserAlias()
    val _userAttributes = getUserAttributes()
    if (
      !getUserId().isNullOrEmpty() ||
      !getUserEmail().isNullOrEmpty() ||
      !getUserPhone().isNullOrEmpty() ||
      !_userAlias.isNullOrEmpty() ||
      !_userAttributes.isNullOrEmpty()
    ) {
      // The getters are called again here instead of being cached; with hash=true a non-empty
      // value is replaced by its digest.
      val _email = if (!getUserEmail().isNullOrEmpty()) {
        if (hash) getUserEmail()?.digest() else getUserEmail()
      } else null
      val _phone = if (!getUserPhone().isNullOrEmpty()) {
        if (hash) getUserPhone()?.digest() else getUserPhone()
      } else null
      if (hash) {
        Logger.error("User information is hashed: email={$_email} phone={$_phone}")
      }
      return UserInfoDto(
        alias = if (!_userAlias.isNullOrEmpty()) _userAlias else null,
        attributes = if (!_userAttributes.isNullOrEmpty()) _userAttributes else null,
        id = getUserId(),
        phone = _phone,
        email = _email,
        hashEnabled = hash
      )
    }
    return null
  }

  /**
   * Forwards in a fixed order: internal, then user, then device.
   */
  override fun onChanged() {
    internalPreferences.onChanged()
    userPreferences.onChanged()
    devicePreferences.onChanged()
  }

  /**
   * Leaves out null fields, and includes alias and attributes only when non-empty, as the map's
   * toString text rather than nested JSON.
   */
  private fun logUserDataModified() {
    if (!isLoggable) {
      return
    }
    val json = JSONObject()
    getUserId()?.let { json.put("userId", it) }
    getUserEmail()?.let { json.put("userEmail", it) }
    getUserPhone()?.let { json.put("userPhone", it) }
    getUserAlias().takeIf { it.isNotEmpty() }?.let {
      json.put("userAlias", it.toString())
    }
    getUserAttributes().takeIf { it.isNotEmpty() }?.let {
      json.put("userAttributes", it.toString())
    }
    Logger.error("User data is modified: user={$json}")
  }

  private fun logDeviceDataModified() {
    if (!isLoggable) {
      return
    }
    Logger.error("Device data is modified: deviceAlias={${getDeviceAlias()}}")
  }
}
