package lorletro.sdk.core.collector.install.model

/**
 * The Play Store install referrer. Timestamps are in seconds.
 */
data class GoogleReferrer(
    val installReferrer: String?,
    val referrerClickTimestamp: Long,
    val referrerClickServerTimestamp: Long,
    val installTimestamp: Long,
    val installServerTimestamp: Long,
    val isGooglePlayInstant: Boolean,
    val installVersion: String?
)
