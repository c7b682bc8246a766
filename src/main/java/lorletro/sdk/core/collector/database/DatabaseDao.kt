package lorletro.sdk.core.collector.database

import app.core.collect.device.DeviceProfile
import app.core.collect.network.ConnectionType

/**
 * Facts about the app and the device, read on each call.
 */
interface DatabaseDao {
    /** The package name. */
    fun getAppId(): String

    fun getSdkVersion(): String

    /** ISO 3166 alpha-2 country code in upper case, e.g. "KR". */
    fun getCountryCode(): String?

    /** The persisted device UUID. */
    fun getDeviceId(): String?

    /** The app's version name. */
    fun getAppVersion(): String?

    /** The app's version code. */
    fun getVersionCode(): Long

    /** The package of the store that installed the app. */
    fun getInstallerPackageName(): String?

    /** First install time of the app in milliseconds. */
    fun getInstallTimestamp(): Long?

    /** ISO 639 language code, e.g. "en". */
    fun getLanguageCode(): String?

    /** BCP 47 language tag, e.g. "en-US". */
    fun getLocale(): String?

    /** Time zone id, e.g. "Asia/Seoul". */
    fun getTimezone(): String?

    /** The device model. */
    fun getDeviceName(): String?

    fun getManufacturer(): String?

    /** "phone" or "tablet". */
    fun getDeviceType(): String?

    fun getOsVersion(): String?

    fun getResolution(): DeviceProfile?

    fun getLocalIpAddress(): String?

    fun getCarrier(): String?

    fun getMobileCountryCode(): String?

    fun getMobileNetworkCode(): String?

    fun getConnectionType(): ConnectionType?
}
