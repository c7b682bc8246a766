package lorletro.lifecycle.model

/**
 * How a lifecycle change counts for tracking, worked out from the stored state and the session
 * timeout.
 */
public enum class LifecycleTrackingType {
    /** First launch on this app data. */
    INSTALL,

    /** A launch after the session timed out: a new session. */
    OPEN,

    /** A launch within the session. */
    REOPEN,

    /** A return to the foreground within the session. */
    FOREGROUND,

    /** A return to the foreground after the session timed out. */
    FOREGROUND_WITH_SESSION_EXPIRED,

    /** The app went to the background. */
    BACKGROUND,

    /** The app's last activity was destroyed. */
    STOP,
}
