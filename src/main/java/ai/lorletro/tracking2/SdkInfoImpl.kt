/*
 * Answers SdkInfo queries by reading device and app facts from DatabaseDao and SDK settings from
 * LorletroOption. Both are resolved lazily through ServiceLocator on first use. The class keeps no
 * values of its own, so each call asks its source again.
 */
package ai.lorletro.tracking2

import ai.lorletro.LorletroOption
import lorletro.sdk.attributes.SdkIdentifier
import app.modules.ServiceLocator
import lorletro.sdk.core.collector.database.DatabaseDao

internal class SdkInfoImpl : SdkInfo {
    private val option: Lazy<LorletroOption> = ServiceLocator.inject(LorletroOption::class.java)
    private val infoSource: Lazy<DatabaseDao> = ServiceLocator.inject(DatabaseDao::class.java)

    private val getInfoSource: DatabaseDao
        get() = infoSource.value

    private val getOption: LorletroOption
        get() = option.value

    override fun getAppId(): String = getInfoSource.getAppId()

    override fun getSdkVersion(): String = getInfoSource.getSdkVersion()

    override fun getCountryCode(): String? = getInfoSource.getCountryCode()

    override fun getSdkAttributes(): Map<String, Any> {
        // Keeps only entries with a String key and a non-null value.
        return getOption.sdkAttributes
            .filter { (key, value) -> key is String && value is Any }
            .mapKeys { it.key as String }
            .mapValues { it.value as Any }
    }

    override fun isCountryAllowed(): Boolean {
        // When allowEveryCountryEnabled is set, the allowlist is not consulted at all.
        if (getOption.allowEveryCountryEnabled) return true

        val allowList: List<String> = getOption.countryAllowlist

        // The match ignores case, so an entry "kr" accepts a country code "KR". A null country
        // code equals no entry, and an empty allowlist makes any() false, so in either case the
        // method returns false.
        return allowList.any { it.equals(getCountryCode(), ignoreCase = true) }
    }

    override fun getDeviceId(): String? = getInfoSource.getDeviceId()

    /**
     * The identifier is built from the filtered SDK attributes, so entries with non-String keys or
     * null values do not affect it.
     */
    override fun getSdkIdentifier(): String = SdkIdentifier.getIdentifier(getSdkAttributes())

    override fun getAppVersion(): String? = getInfoSource.getAppVersion()

    override fun getTimezone(): String? = getInfoSource.getTimezone()

    override fun getLanguageCode(): String? = getInfoSource.getLanguageCode()
}
