package lorletro.sdk.core.common.error

/**
 * Thrown when the SDK cannot be initialized or enabled.
 */
class SdkInitializationException : Exception()
