package network.body

import sdk.tracker.impl.app.goal.Event
import app.analytics.store.dto.EventEntityDto
import app.analytics.store.dto.UserInfoDto
import app.info.dto.AppInfoDto
import app.info.dto.DeviceInfoDto
import sdk.tracker.impl.platform.device.connection.ConnectionType
import sdk.tracker.impl.platform.referrer.details.GalaxyReferrer
import sdk.tracker.impl.platform.referrer.details.GoogleReferrer
import sdk.tracker.impl.platform.referrer.details.HuaweiReferrer
import sdk.tracker.impl.platform.referrer.details.InstallDetails
import co.ab180.core.event.network.body.AppInfo
import co.ab180.core.event.network.body.DeviceInfo
import co.ab180.core.event.network.body.EventChunk
import co.ab180.core.event.network.body.EventPiece
import co.ab180.core.event.network.body.EventPieceHeader
import co.ab180.core.event.network.body.GalaxyStoreReferrerDetails
import co.ab180.core.event.network.body.GoalData
import co.ab180.core.event.network.body.GoogleReferrerDetails
import co.ab180.core.event.network.body.HuaweiStoreReferrerDetails
import co.ab180.core.event.network.body.LocationInfo
import co.ab180.core.event.network.body.MetaInstallReferrerData
import co.ab180.core.event.network.body.NetworkInfo
import co.ab180.core.event.network.body.ScreenInfo
import co.ab180.core.event.network.body.UserInfo

/**
 * Arguments are positional, so their order must match the AppInfo constructor.
 */
internal fun AppInfoDto.toAppInfo(): AppInfo {
    return AppInfo(versionAlias, versionCodeAlias, packageNameAlias)
}

internal fun DeviceInfoDto.toDeviceInfo(aliasVersion: Map<String, String>): DeviceInfo {
    // A false hasDataBeforeAppSetIDCollected becomes null, so only true is sent. Orientation 1
    // maps to "portrait" and any other value to "landscape". Connection types other than MOBILE
    // and WIFI set both network flags false.
    return DeviceInfo(
        uuid = uuid,
        hasDataBeforeAppSetIDCollected = hasDataBeforeAppSetIDCollected.takeIf { it == true },
        gaid = gaid,
        limitAdTracking = limitAdTracking,
        oaid = oaid,
        oaidLimitAdTracking = oaidLimitAdTracking,
        appSetIDAlias = appSetIDAlias,
        appSetIDScopeAlias = appSetIDScopeAlias,
        model = model,
        type = type,
        ip = ip,
        manufacturer = manufacturer,
        osName = osName,
        osVersion = osVersion,
        locale = locale,
        timezone = timezone,
        orientation = if (screenInfo.orientation == 1) "portrait" else "landscape",
        screenInfo = ScreenInfo(
            screenInfo.width,
            screenInfo.height,
            screenInfo.density
        ),
        networkInfo = NetworkInfo(
            carrier,
            mobileCountryCode,
            mobileNetworkCode,
            connectionType == ConnectionType.MOBILE,
            connectionType == ConnectionType.WIFI,
            bluetooth
        ),
        aliasVersion = aliasVersion,
        locationInfo = locationInfo?.run {
            // A missing locationInfo leaves the location field null.
            LocationInfo(latitude, longitude, accuracy, timestamp)
        }
    )
}

/**
 * Builds one piece per stored entity, keeping list order; an empty list gives an empty chunk.
 */
internal fun List<EventEntityDto>.toEventChunk(): EventChunk {
    return EventChunk(map { eventEntity ->
        // The timestamp and secret are only sent along with a signature
        val hasSignature = !eventEntity.signatureText.isNullOrEmpty()
        // The signature text goes into the header unchanged, so an empty one is still sent while
        // the timestamp and secret are dropped.
        EventPiece(
            header = EventPieceHeader(
                eventEntity.signatureText,
                if (hasSignature) eventEntity.createdTimestamp.toString() else null,
                if (hasSignature) eventEntity.secret else null
            ),
            records = eventEntity.body,
            type = eventEntity.type
        )
    })
}

internal fun GalaxyReferrer.toGalaxyStoreReferrerDetails(): GalaxyStoreReferrerDetails {
    return GalaxyStoreReferrerDetails(
        this.installReferrer,
        this.installVersion,
        this.installTimestamp
    )
}

internal fun HuaweiReferrer.toHuaweiStoreReferrerDetails(): HuaweiStoreReferrerDetails {
    return HuaweiStoreReferrerDetails(
        this.installReferrer,
        this.installVersion,
        this.installTimestamp
    )
}

internal fun GoogleReferrer.toGoogleReferrerDetails(): GoogleReferrerDetails {
    // Positional arguments; swapping the two timestamps or the two version fields would not fail
    // to compile.
    return GoogleReferrerDetails(
        this.installReferrer,
        this.referrerClickTimestamp,
        this.installTimestamp,
        this.isGooglePlayInstant,
        this.appVersion,
        this.installVersion,
        this.googleInstallReferrerSignature
    )
}

internal fun UserInfoDto.toUserInfo(): UserInfo {
    // The hash flag is passed through unchanged; no hashing happens here.
    return UserInfo(this.id, this.emailAddress, this.phoneNumber, this.aliasMap, this.attributeMap, this.hashFlag)
}

internal fun Event.toGoalData(): GoalData {
    return GoalData(this.id, this.timestamp, this.value)
}

internal fun InstallDetails.toMetaInstallReferrerData(): MetaInstallReferrerData {
    // Positional arguments must follow the MetaInstallReferrerData constructor order.
    return MetaInstallReferrerData(
        installReferrer,
        installVersion,
        referrerClickTimestamp,
        installTimestamp
    )
}
