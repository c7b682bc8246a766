package lorletro.sdk.core.collector.session.model

/**
 * The app set id and its scope.
 */
data class SessionInfo(
    val id: String?,
    val scope: Int?
)
