package lorletro.sdk.core.collector.install.model

/**
 * The Galaxy Store install referrer. Timestamps are in seconds.
 */
data class GalaxyReferrer(
    val installReferrer: String?,
    val referrerClickTimestamp: Long,
    val installTimestamp: Long
)
