/*
 * Describes the app, SDK and device facts that are reported, plus a country check; SdkInfoImpl
 * implements it.
 */
package ai.lorletro.tracking2

internal interface SdkInfo {
    fun getAppId(): String

    fun getSdkVersion(): String

    fun getCountryCode(): String?

    fun getSdkAttributes(): Map<String, Any>

    fun isCountryAllowed(): Boolean

    fun getDeviceId(): String?

    fun getSdkIdentifier(): String

    fun getAppVersion(): String?

    fun getTimezone(): String?

    fun getLanguageCode(): String?
}
