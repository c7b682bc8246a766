package lorletro.api.model

/**
 * A user event: its category with the semantic (SDK-defined keys) and custom attributes given by the
 * caller, stamped with the time it was created.
 */
data class Event(
    val category: String,
    val semanticAttributes: Map<String, Any?>? = null,
    val customAttributes: Map<String, Any?>? = null,
    val timestamp: Long = System.currentTimeMillis(),
)
