package ai.lorletro.dispatch

import network.body.Identity

/**
 * Hands the persisted device UUID to onComplete on the calling thread; a failure to read it goes to
 * onFailure and returns false.
 */
class DeviceUuidDispatcher : DeviceUuidFetcher {

    override fun fetchDeviceUUID(
        onComplete: ((deviceUuid: String) -> Unit)?,
        onFailure: ((error: Throwable) -> Unit)?,
    ): Boolean {
        val deviceUuid = try {
            Identity.current()
        } catch (error: Exception) {
            onFailure?.invoke(error)
            return false
        }
        onComplete?.invoke(deviceUuid)
        return true
    }
}
