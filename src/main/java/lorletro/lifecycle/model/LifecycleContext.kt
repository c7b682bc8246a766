package lorletro.lifecycle.model

/**
 * One lifecycle change: the new state, when it happened (epoch milliseconds) and the activity that
 * caused it.
 */
public data class LifecycleContext(
    public val state: ApplicationState,
    public val timestamp: Long = System.currentTimeMillis(),
    public val activityName: String? = null,
)
