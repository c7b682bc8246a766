/*
 * Keeps user data in one private preferences file. Id, email and phone are plain strings, and
 * attributes and aliases are JSON maps under their own keys. Map setters read the whole map,
 * change one entry and write it back, and every write uses apply.
 */
package lorletro.api.storage.preferences

import android.content.Context
import android.content.SharedPreferences
import app.analytics.store.prefs.UserPreferences

/**
 * UserPreferences over the SharedPreferences file "lorletro_user_<name>".
 */
internal class UserSharedPreferences(context: Context, name: String) : UserPreferences {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("lorletro_user_$name", Context.MODE_PRIVATE)

    /**
     * Same as clear: every key is removed, including attributes and aliases.
     */
    override fun resetUserData() = clearUserData()

    override fun clearUserData() {
        preferences.edit().clear().apply()
    }

    override fun setAttribute(key: String, value: Any): Boolean {
        // For example, {a=1} with (b, 2) becomes {a=1, b=2}, and an existing key is overwritten.
        // Always returns true.
        preferences.putJsonMap(KEY_ATTRIBUTES, getUserAttributes() + (key to value))
        return true
    }

    override fun removeUserAttribute(key: String) {
        // Removing the last entry leaves an empty map, which putJsonMap turns into removing the
        // key.
        preferences.putJsonMap(KEY_ATTRIBUTES, getUserAttributes() - key)
    }

    override fun getUserAttributes(): Map<String, Any> = preferences.getJsonMap(KEY_ATTRIBUTES)

    override fun setUserAlias(key: String, value: String): Boolean {
        preferences.putJsonMap(KEY_ALIAS, getUserAlias() + (key to value))
        return true
    }

    override fun removeUserAlias(key: String) {
        preferences.putJsonMap(KEY_ALIAS, getUserAlias() - key)
    }

    /**
     * Values come back through toString.
     */
    override fun getUserAlias(): Map<String, String> =
        preferences.getJsonMap(KEY_ALIAS).mapValues { it.value.toString() }

    override fun setUserId(userId: String?) = putString(KEY_ID, userId)

    override fun getUserId(): String? = preferences.getString(KEY_ID, null)

    override fun setUserEmail(email: String) = putString(KEY_EMAIL, email)

    override fun getUserEmail(): String? = preferences.getString(KEY_EMAIL, null)

    override fun setUserPhone(phone: String) = putString(KEY_PHONE, phone)

    override fun getUserPhone(): String? = preferences.getString(KEY_PHONE, null)

    /**
     * Every value is read from the file on each call, so there is nothing to refresh.
     */
    override fun onChanged() = Unit

    /**
     * null removes the key, so the matching getter returns null again.
     */
    private fun putString(key: String, value: String?) {
        if (value == null) preferences.edit().remove(key).apply()
        else preferences.edit().putString(key, value).apply()
    }

    private companion object {
        const val KEY_ID = "id"
        const val KEY_EMAIL = "email"
        const val KEY_PHONE = "phone"
        const val KEY_ALIAS = "alias"
        const val KEY_ATTRIBUTES = "attributes"
    }
}
