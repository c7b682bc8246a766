/*
 * Counts a session expired when no background was recorded or the timeout has fully elapsed.
 */
package lorletro.lifecycle.session

internal class SessionTrackerImpl(override val sessionTimeoutMillis: Long) : SessionTracker {

    override fun isExpired(lastBackgroundTimestamp: Long?, now: Long): Boolean =
        lastBackgroundTimestamp == null || now - lastBackgroundTimestamp >= sessionTimeoutMillis
}
