package lorletro.lifecycle.model

/**
 * The app's state as seen from its activities.
 */
public enum class ApplicationState {
    /** The first activity was created while none existed. */
    LAUNCHED,

    /** An activity became visible again after the app was in the background. */
    FOREGROUNDED,

    /** No activity is visible any more. */
    BACKGROUNDED,

    /** The last activity was destroyed. */
    STOPPED,
}
