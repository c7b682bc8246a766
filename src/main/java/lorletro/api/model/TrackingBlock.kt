package lorletro.api.model

/**
 * One entry of the tracking blocklist: events of eventType, and of category when it is given, are
 * not tracked.
 */
data class TrackingBlock(
    val eventType: EventType,
    val category: String? = null,
)
