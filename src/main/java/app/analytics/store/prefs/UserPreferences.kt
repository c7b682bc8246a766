package app.analytics.store.prefs

import lorletro.core.text.Callback

/**
 * The user sent with each event: id, email, phone, aliases and attributes, kept per module name.
 */
internal interface UserPreferences : Callback {
    fun resetUserData()
    fun clearUserData()

    /** Returns true when the attribute was stored. */
    fun setAttribute(key: String, value: Any): Boolean
    fun removeUserAttribute(key: String)
    fun getUserAttributes(): Map<String, Any>

    /** Returns true when the alias was stored. */
    fun setUserAlias(key: String, value: String): Boolean
    fun removeUserAlias(key: String)
    fun getUserAlias(): Map<String, String>

    /** A null id removes it. */
    fun setUserId(userId: String?)
    fun getUserId(): String?
    fun setUserEmail(email: String)
    fun getUserEmail(): String?
    fun setUserPhone(phone: String)
    fun getUserPhone(): String?
}
