package lorletro.api.model

/**
 * Kind of a tracked event; code is what the event store and the event body carry.
 */
enum class EventType(val code: Int) {
    UNDEFINED(0),
    ORGANIC_INSTALL(1),
    ORGANIC_OPEN(2),
    FOREGROUND_WITH_SESSION_EXPIRED(3),
}
