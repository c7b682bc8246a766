/*
 * Tries to load the signing native library when an instance is created, and records the outcome so
 * callers can check isLoaded before calling generate.
 */
package co.ab180.core.event.signature

import lorletro.sdk.core.common.log.Logger

internal class NativeLib {
    val isLoaded: Boolean
        get() = _isLoaded

    private var _isLoaded: Boolean = false

    // Implemented in the ab180signaturelib native library
    external fun generate(secretKey: String, msg: String, timestamp: Long): String?

    init {
        // Catching Throwable also covers UnsatisfiedLinkError; on failure only a log is written
        // and _isLoaded stays false.
        try {
            System.loadLibrary("ab180signaturelib")
            _isLoaded = true
        } catch (e: Throwable) {
            Logger.error("Failed to load ab180signaturelib native library: ${e.message}")
        }
    }
}
