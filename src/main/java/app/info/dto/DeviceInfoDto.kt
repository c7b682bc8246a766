/*
 * Immutable carrier of device, identifier, network, locale and location values, reusing the
 * collector types DeviceProfile, LocationInfo and ConnectionType.
 */
package app.info.dto

import app.core.collect.device.DeviceProfile
import app.core.collect.device.LocationInfo
import app.core.collect.network.ConnectionType

/**
 * Only hasDataBeforeAppSetIDCollected is non-null; locationInfo alone has a default, so callers
 * must supply every other argument.
 */
data class DeviceInfoDto(
    val uuid: String?,
    val hasDataBeforeAppSetIDCollected: Boolean,
    val backupUUID: String?,
    val gaid: String?,
    val limitAdTracking: Boolean?,
    val oaid: String?,
    val oaidLimitAdTracking: Boolean?,
    val appSetID: String?,
    val appSetIDScope: Int?,
    val model: String?,
    val type: String?,
    val ip: String?,
    val manufacturer: String?,
    val osName: String?,
    val osVersion: String?,
    val locale: String?,
    val timezone: String?,
    val screenInfo: DeviceProfile?,
    val carrier: String?,
    val mobileCountryCode: String?,
    val mobileNetworkCode: String?,
    val connectionType: ConnectionType?,
    val bluetooth: Boolean?,
    val locationInfo: LocationInfo? = null
)
