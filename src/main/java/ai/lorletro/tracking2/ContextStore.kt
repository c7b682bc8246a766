/*
 * Defines storage for named context attributes that can hold nested keys, where both setters
 * return a Boolean result; SdkContextStore implements it.
 */
package ai.lorletro.tracking2

internal interface ContextStore {
    fun getAttributes(): Map<String, Any>?

    fun setAttribute(name: String, value: Any?): Boolean

    fun removeAttribute(name: String)

    fun removeAttributeKey(name: String, key: String)

    fun setNestedAttribute(name: String, key: String, value: Any?): Boolean

    fun clear()
}
