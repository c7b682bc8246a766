package lorletro.api.model

/**
 * Who caused an event: the app's user (trackEvent) or the SDK itself (lifecycle events).
 */
enum class TriggerType(val value: String) {
    USER("user"),
    SDK("sdk"),
}
