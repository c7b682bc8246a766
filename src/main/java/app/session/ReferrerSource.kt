/*
 * Declares the suspending lookups for referrer, app and device data, plus a synchronous source
 * name and a reset, which implementers provide.
 */
package app.session

import app.info.dto.AppInfoDto
import app.info.dto.DeviceInfoDto
import app.info.dto.ReferrerInfoDto

interface ReferrerSource {

    suspend fun getReferrerInfo(chkInstallReferrer : Boolean = false): ReferrerInfoDto?
    suspend fun getReferrerId(): String?
    suspend fun getInstallReferrer(): String?
    suspend fun getAppInfo(): AppInfoDto
    suspend fun getDeviceInfo(): DeviceInfoDto
    fun getSourceName(): String?
    fun reset()
}
