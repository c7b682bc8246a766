/*
 * Declares reading the external user ID, and setting, removing or clearing per-user values and
 * nested attributes.
 */
package ai.lorletro.tracking2

interface UserTracker {
    fun removeUserValue(key: String)
    fun getExternalUserId(): String?
    fun removeUserNestedAttribute(key: String, subKey: String)
    fun setUserNestedAttribute(key: String, subKey: String, value: Any?)
    fun setUserValue(key: String, value: Any?)
    fun clearUser()
}
