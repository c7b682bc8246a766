package lorletro.api.model

/**
 * Everything the event sender needs to build one event body; others holds extra body values such as
 * the option maps of the install event.
 */
data class EventSeed(
    val eventType: EventType,
    val triggerType: TriggerType = TriggerType.SDK,
    val event: Event? = null,
    val sdkAttributes: Map<String, Any>? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val others: Map<String, Any?>? = null,
)
