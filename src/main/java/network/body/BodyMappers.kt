/*
 * Converts stored DTOs and collector models into network body types: app and device info, event
 * chunks, store referrer details, user info, goal data and Meta install-referrer data. Each mapper
 * is a stateless extension that mostly copies fields positionally. Only a few values are derived,
 * such as orientation, the network flags and the signature-gated event headers.
 */
package network.body

import android.content.res.Configuration
import lorletro.api.model.Event
import app.util.filterIsInstance
import app.analytics.store.dto.EventEntityDto
import app.analytics.store.dto.UserInfoDto
import app.info.dto.AppInfoDto
import app.info.dto.DeviceInfoDto
import app.core.collect.network.ConnectionType
import lorletro.sdk.core.collector.install.model.GalaxyReferrer
import lorletro.sdk.core.collector.install.model.GoogleReferrer
import lorletro.sdk.core.collector.install.model.HuaweiReferrer
import lorletro.sdk.core.collector.install.model.InstallDetails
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

internal fun AppInfoDto.toAppInfo(): AppInfo {
    return AppInfo(version, versionCode, packageName)
}

/**
 * aliasVersion is passed through unchanged. hasDataBeforeAppSetIDCollected is kept only when true,
 * so false and null both become null.
 */
internal fun DeviceInfoDto.toDeviceInfo(aliasVersion: Map<String, String>): DeviceInfo {
    // Orientation is "portrait" only for ORIENTATION_PORTRAIT, and anything else, including a null
    // screenInfo, gives "landscape". For the network flags, MOBILE yields mobile=true and
    // wifi=false, WIFI the reverse, and any other connection type leaves both false.
    return DeviceInfo(
        uuid = uuid,
        hasDataBeforeAppSetIDCollected = hasDataBeforeAppSetIDCollected.takeIf { it == true },
        gaid = gaid,
        limitAdTracking = limitAdTracking,
        oaid = oaid,
        oaidLimitAdTracking = oaidLimitAdTracking,
        appSetID = appSetID,
        appSetIDScope = appSetIDScope,
        model = model,
        type = type,
        ip = ip,
        manufacturer = manufacturer,
        osName = osName,
        osVersion = osVersion,
        locale = locale,
        timezone = timezone,
        orientation = if (screenInfo?.orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape",
        screenInfo = screenInfo?.let {
            // A null screenInfo leaves the ScreenInfo field null.
            ScreenInfo(
                it.width,
                it.height,
                it.density
            )
        },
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
            // Missing location data maps to null rather than an empty LocationInfo.
            LocationInfo(latitude, longitude, altitude, speed)
        }
    )
}

/**
 * Builds one EventPiece per entity, in list order. An empty list gives a chunk with no pieces.
 */
internal fun List<EventEntityDto>.toEventChunk(): EventChunk {
    return EventChunk(map { eventEntity ->
        // The timestamp and secret are only sent along with a signature
        val hasSignature = !eventEntity.signature.isNullOrEmpty()
        // An empty signature counts as absent. For example, signature "" produces a header of ("",
        // null, null), while "abc" also carries createdAt as a string and the secretId.
        EventPiece(
            header = EventPieceHeader(
                eventEntity.signature,
                if (hasSignature) eventEntity.createdAt.toString() else null,
                if (hasSignature) eventEntity.secretId else null
            ),
            body = eventEntity.bodyString,
            eventCategory = eventEntity.eventType
        )
    })
}

/**
 * Galaxy and Huawei referrers share the same three-field shape and are copied in the same order.
 */
internal fun GalaxyReferrer.toGalaxyStoreReferrerDetails(): GalaxyStoreReferrerDetails {
    return GalaxyStoreReferrerDetails(
        this.installReferrer,
        this.referrerClickTimestamp,
        this.installTimestamp
    )
}

internal fun HuaweiReferrer.toHuaweiStoreReferrerDetails(): HuaweiStoreReferrerDetails {
    return HuaweiStoreReferrerDetails(
        this.installReferrer,
        this.referrerClickTimestamp,
        this.installTimestamp
    )
}

internal fun GoogleReferrer.toGoogleReferrerDetails(): GoogleReferrerDetails {
    // Positional arguments; swapping two of the timestamps would not fail to compile.
    return GoogleReferrerDetails(
        this.installReferrer,
        this.referrerClickTimestamp,
        this.referrerClickServerTimestamp,
        this.installTimestamp,
        this.installServerTimestamp,
        this.isGooglePlayInstant,
        this.installVersion
    )
}

internal fun UserInfoDto.toUserInfo(): UserInfo {
    return UserInfo(this.id, this.email, this.phone, this.alias, this.attributes, this.hashEnabled)
}

/**
 * Null semantic or custom attribute maps stay null. Non-null maps go through filterIsInstance with
 * String keys and Any values.
 */
internal fun Event.toGoalData(): GoalData {
    return GoalData(
        this.category,
        this.semanticAttributes?.filterIsInstance<String, Any>(),
        this.customAttributes?.filterIsInstance<String, Any>()
    )
}

/**
 * isCT and error are copied as given, with no interpretation.
 */
internal fun InstallDetails.toMetaInstallReferrerData(): MetaInstallReferrerData {
    return MetaInstallReferrerData(
        installReferrer,
        installTimestamp,
        isCT,
        error
    )
}
