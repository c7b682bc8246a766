/*
 * Declares user-identity mutations: whole values by key, nested entries by key and sub-key, and a
 * full reset.
 */
package ai.lorletro.dispatch

/**
 * User-identity mutations: `setIdentityValue`, `setIdentityKey`,
 * `clearIdentityKey`, `removeIdentityKey`, `resetIdentity`.
 */
interface IdentitySink {
    fun clearIdentityKey(key: String)
    fun removeIdentityKey(key: String, subKey: String)
    fun setIdentityKey(key: String, subKey: String, value: Any?)
    fun setIdentityValue(key: String, value: Any?)
    fun resetIdentity()
}
