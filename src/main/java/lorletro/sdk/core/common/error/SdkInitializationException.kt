package lorletro.sdk.core.common.error

/**
 * Thrown when the SDK cannot be initialized or enabled.
 */
class SdkInitializationException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
