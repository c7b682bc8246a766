package ai.lorletro.dispatch

/**
 * Structural mutations over the property store (`setProperty`,
 * `setSubProperty`, `removeProperty`, `removeSubProperty`, `resetProperty`,
 * `clearAll`).
 */
interface PropertySink {
    fun setProperty(key: String, value: Any?)
    fun removeProperty(key: String)
    /**
     * Sub-property calls address one subKey inside the value stored under rootKey.
     */
    fun removeSubProperty(rootKey: String, subKey: String)
    fun setSubProperty(rootKey: String, subKey: String, value: Any?)
    fun resetProperty(key: String)
    fun clearAll()
}
