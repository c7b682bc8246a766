package lorletro.sdk.core.collector.install.model

/**
 * The Meta install referrer; installTimestamp is the actual install time in seconds.
 */
data class InstallDetails(
    val installReferrer: String?,
    val installTimestamp: Long?,
    val isCT: Int?,
    val error: String?
)
