package lorletro.lifecycle.session

/**
 * Decides when a session has timed out.
 */
interface SessionTracker {
    val sessionTimeoutMillis: Long

    /**
     * True when no background time is known, or when now lies sessionTimeoutMillis or more after it.
     */
    fun isExpired(lastBackgroundTimestamp: Long?, now: Long): Boolean
}
