package lorletro.lifecycle.state

/**
 * Persistent lifecycle state: when the app data saw its first launch, when the app last went to
 * the background, and the current session. Timestamps are epoch milliseconds; null = never.
 */
interface StateStore {
    val installTimestamp: Long?

    fun markInstalled(timestamp: Long)

    var lastBackgroundTimestamp: Long?

    val sessionId: String?

    val sessionStartTimestamp: Long?

    /**
     * Begins a new session at timestamp with a fresh id.
     */
    fun startSession(timestamp: Long)
}
