package app.session

import app.modules.ServiceLocator
import app.sdk.core.data.device.DatabaseDao
import app.sdk.core.data.install.InstallApi
import app.sdk.core.data.session.SessionApi
import app.analytics.store.AnalyticsStore
import app.info.dto.AppInfoDto
import app.info.dto.DeviceInfoDto
import app.info.dto.ReferrerInfoDto
import lorletro.core.util.StringValidator

internal class DeviceSessionRepository : ReferrerSource {

    /**
     * Each dependency is resolved from ServiceLocator only when its getter below is first read, so
     * creating this repository resolves nothing.
     */
    private val appSettings: Lazy<AnalyticsStore> = ServiceLocator.inject(AnalyticsStore::class.java)
    private val remoteSource: Lazy<InstallApi> = ServiceLocator.inject(InstallApi::class.java)
    private val localStore: Lazy<DatabaseDao> = ServiceLocator.inject(DatabaseDao::class.java)
    private val sessionRepo: Lazy<SessionApi> = ServiceLocator.inject(SessionApi::class.java)

    private val localStoreInstance: DatabaseDao get() = localStore.value

    private val remoteSourceInstance: InstallApi get() = remoteSource.value

    private val appSettingsInstance: AnalyticsStore get() = appSettings.value

    private val sessionRepoInstance: SessionApi get() = sessionRepo.value

    override fun getSourceName(): String = appSettingsInstance.getSourceName()

    override suspend fun getReferrerId(): String? = sessionRepoInstance.getAppSetInfo()?.getId()

    /**
     * Fallback order: a valid session referrer value, then the cached app set id, then the
     * configured source name. The result is never null unless getSourceName returns null.
     */
    override suspend fun getInstallReferrer(): String? {
        val sessionSource = sessionRepoInstance.getReferrer()?.getValue()
            .sourceOnlyTrue()
        val cachedSource = sessionRepoInstance.getAppSetInfo()?.getId()
        val sdkSource = getSourceName()
        // In compatible mode the cached id is not used as a fallback
        return if (appSettingsInstance.isInstallReferrerCompatible()) sessionSource ?: sdkSource
        else sessionSource ?: cachedSource ?: sdkSource
    }

    /**
     * When chkInstallReferrer is false, none of the store referrers or install details are fetched
     * and only appSetId is filled. That appSetId comes from the local store, not the session.
     */
    override suspend fun getReferrerInfo(chkInstallReferrer: Boolean): ReferrerInfoDto =
        ReferrerInfoDto(
            google = if (chkInstallReferrer) remoteSourceInstance.getGoogleReferrer() else null,
            huawei = if (chkInstallReferrer) remoteSourceInstance.getHuaweiReferrer() else null,
            samung = if (chkInstallReferrer) remoteSourceInstance.getGalaxyReferrer() else null,
            details = if (chkInstallReferrer) remoteSourceInstance.getInstallDetails() else null,
            appSetId = localStoreInstance.getAppSetId()
        )

    override fun reset() {
        sessionRepoInstance.clear()
    }

    /**
     * Unlike source, referrerId here is the raw session value without StringValidator filtering.
     * Each field calls the session getters separately, so referrer and token fields come from
     * separate reads.
     */
    override suspend fun getDeviceInfo(): DeviceInfoDto {
        return DeviceInfoDto(
            source = getInstallReferrer(),
            installReferrerCompatible = appSettingsInstance.isInstallReferrerCompatible(),
            referrerSource = appSettingsInstance.getSourceName(),
            referrerId = sessionRepoInstance.getReferrer()?.getValue(),
            partnerCallback = sessionRepoInstance.getReferrer()?.isEnabled(),
            sdkAccessToken = sessionRepoInstance.getAccessToken()?.getValue(),
            refreshTokenLeft = sessionRepoInstance.getAccessToken()?.isEnabled(),
            appSetId = sessionRepoInstance.getAppSetInfo()?.getId(),
            appSetIdScope = sessionRepoInstance.getAppSetInfo()?.getScope(),
            advertisingIds = localStoreInstance.getAdvertisingId(),
            locale = localStoreInstance.getLocale(),
            deviceName = localStoreInstance.getDeviceName(),
            osVersion = localStoreInstance.getOsVersion(),
            platform = PLATFORM,
            homeResolution = localStoreInstance.getResolution(),
            manufacturer = localStoreInstance.getManufacturer(),
            brand = localStoreInstance.getBrand(),
            identifiersInfo = localStoreInstance.getIdentifiersInfo(),
            appVersion = localStoreInstance.getAppVersion(),
            sdkVersion = localStoreInstance.getSdkVersion(),
            localIpAddress = localStoreInstance.getLocalIpAddress(),
            externalIpAddress = localStoreInstance.getExternalIpAddress(),
            extIpAddressByHttps = localStoreInstance.isExternalIpByHttps()
        )
    }

    override suspend fun getAppInfo(): AppInfoDto = AppInfoDto(
        appId = localStoreInstance.getAppId(),
        appVersionName = localStoreInstance.getVersionCode().toString(),
        userAgent = localStoreInstance.getUserAgent(),
        referrerId = localStoreInstance.getReferrerId()
    )

    companion object {

        private const val PLATFORM = "Android"

        // Turns null or StringValidator-rejected values into null so the elvis chain in
        // getInstallReferrer moves on to the next fallback.
        private fun String?.sourceOnlyTrue(): String? =
            takeIf { this != null && StringValidator.isValid(this) }
    }
}
