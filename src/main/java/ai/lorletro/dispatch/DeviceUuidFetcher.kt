/*
 * Declares a device UUID lookup that reports through optional success and failure callbacks.
 */
package ai.lorletro.dispatch

interface DeviceUuidFetcher {
    fun fetchDeviceUUID(
        onComplete: ((deviceUuid: String) -> Unit)?,
        onFailure: ((error: Throwable) -> Unit)?,
    ): Boolean
}
