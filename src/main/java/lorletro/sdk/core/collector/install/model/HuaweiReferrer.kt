package lorletro.sdk.core.collector.install.model

/**
 * The Huawei AppGallery install referrer. Timestamps are in seconds.
 */
data class HuaweiReferrer(
    val installReferrer: String?,
    val referrerClickTimestamp: Long,
    val installTimestamp: Long
)
