package lorletro.sdk.core.collector.session.model

/**
 * The referrer the session source reports.
 */
data class SessionResponse(
    val referrer: String?
)
