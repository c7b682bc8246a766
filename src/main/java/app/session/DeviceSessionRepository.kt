/*
 * Gathers referrer, device and app details for the ReferrerSource contract from four services that
 * it resolves through ServiceLocator. Each service is wrapped in a Lazy, and a getter property
 * reads its value, so the lookup happens on first use rather than at construction. Session data
 * supplies the referrer and app set ids, and InstallApi supplies the store referrers. DatabaseDao
 * supplies the device fields, the install timestamp and the app fields. reset is passed straight
 * to the session service, and no state is held in this class itself.
 */
package app.session

import app.modules.ServiceLocator
import lorletro.sdk.core.collector.database.DatabaseDao
import lorletro.sdk.core.collector.install.InstallApi
import lorletro.sdk.core.collector.session.SessionApi
import app.analytics.store.AnalyticsStore
import app.info.dto.AppInfoDto
import app.info.dto.DeviceInfoDto
import app.info.dto.ReferrerInfoDto
import lorletro.core.util.StringValidator

internal class DeviceSessionRepository : ReferrerSource {

    /**
     * Lazy handles from ServiceLocator.inject; the getter properties below are the only readers
     * and call value on each access.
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

    /**
     * Yields null when the session service has no session info, otherwise that info's id.
     */
    override suspend fun getReferrerId(): String? = sessionRepoInstance.fetchSessionInfo()?.id

    /**
     * Picks the first available referrer in a priority order that depends on the compatibility
     * flag.
     */
    override suspend fun getInstallReferrer(): String? {
        // A null or invalid session referrer becomes null so the elvis chain falls through.
        val sessionSource = sessionRepoInstance.fetchSession()?.referrer
            .validOrNull()
        val cachedSource = sessionRepoInstance.fetchSessionInfo()?.id
        // For example, with an invalid session referrer and cached id "c", compatible mode returns
        // this source name while normal mode returns "c".
        val sdkSource = getSourceName()
        // In compatible mode the cached id is not used as a fallback
        return if (appSettingsInstance.isInstallReferrerCompatible()) sessionSource ?: sdkSource
        else sessionSource ?: cachedSource ?: sdkSource
    }

    /**
     * When chkInstallReferrer is false, none of the store referrers or install details are fetched
     * and only installTimestamp is filled, from the app's first install time.
     */
    override suspend fun getReferrerInfo(chkInstallReferrer: Boolean): ReferrerInfoDto =
        ReferrerInfoDto(
            googleInstallReferrer = if (chkInstallReferrer) remoteSourceInstance.fetchGoogleReferrer() else null,
            huaweiInstallReferrer = if (chkInstallReferrer) remoteSourceInstance.fetchHuaweiReferrer() else null,
            galaxyStoreInstallReferrer = if (chkInstallReferrer) remoteSourceInstance.fetchGalaxyReferrer() else null,
            metaInstallReferrer = if (chkInstallReferrer) remoteSourceInstance.fetchInstallDetails() else null,
            installTimestamp = localStoreInstance.getInstallTimestamp()
        )

    /**
     * Only the session service is reset; the database and install API are not touched here.
     */
    override fun reset() {
        sessionRepoInstance.reset()
    }

    /**
     * The app set id and its scope come from one session read. The advertising ids, location and
     * bluetooth state are not collected, so they stay null.
     */
    override suspend fun getDeviceInfo(): DeviceInfoDto {
        val appSetInfo = sessionRepoInstance.fetchSessionInfo()
        // hasDataBeforeAppSetIDCollected is always false and backupUUID always null in what this
        // method builds.
        return DeviceInfoDto(
            uuid = localStoreInstance.getDeviceId(),
            hasDataBeforeAppSetIDCollected = false,
            backupUUID = null,
            gaid = null,
            limitAdTracking = null,
            oaid = null,
            oaidLimitAdTracking = null,
            appSetID = appSetInfo?.id,
            appSetIDScope = appSetInfo?.scope,
            model = localStoreInstance.getDeviceName(),
            type = localStoreInstance.getDeviceType(),
            ip = localStoreInstance.getLocalIpAddress(),
            manufacturer = localStoreInstance.getManufacturer(),
            osName = PLATFORM,
            osVersion = localStoreInstance.getOsVersion(),
            locale = localStoreInstance.getLocale(),
            timezone = localStoreInstance.getTimezone(),
            screenInfo = localStoreInstance.getResolution(),
            carrier = localStoreInstance.getCarrier(),
            mobileCountryCode = localStoreInstance.getMobileCountryCode(),
            mobileNetworkCode = localStoreInstance.getMobileNetworkCode(),
            connectionType = localStoreInstance.getConnectionType(),
            bluetooth = null
        )
    }

    override suspend fun getAppInfo(): AppInfoDto = AppInfoDto(
        version = localStoreInstance.getAppVersion(),
        versionCode = localStoreInstance.getVersionCode().toString(),
        packageName = localStoreInstance.getAppId(),
        installSourcePackageName = localStoreInstance.getInstallerPackageName()
    )

    companion object {

        // osName is this fixed constant, not a value read from the DAO.
        private const val PLATFORM = "Android"

        // Returns the receiver unchanged when it is non-null and StringValidator accepts it;
        // takeIf gives null otherwise.
        private fun String?.validOrNull(): String? =
            takeIf { this != null && StringValidator.isValid(this) }
    }
}
