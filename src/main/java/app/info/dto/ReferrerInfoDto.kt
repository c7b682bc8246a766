package app.info.dto

import lorletro.sdk.core.collector.install.model.GalaxyReferrer
import lorletro.sdk.core.collector.install.model.GoogleReferrer
import lorletro.sdk.core.collector.install.model.HuaweiReferrer
import lorletro.sdk.core.collector.install.model.InstallDetails

/**
 * Every source defaults to null, so an empty instance is valid and the Google getters return null.
 * Example: referrerClickTimestamp 5 yields googleClickTimestamp 5000.
 */
data class ReferrerInfoDto(
    val googleInstallReferrer: GoogleReferrer? = null,
    val huaweiInstallReferrer: HuaweiReferrer? = null,
    val galaxyStoreInstallReferrer: GalaxyReferrer? = null,
    val metaInstallReferrer: InstallDetails? = null,
    val installTimestamp: Long? = null
) {
    // Google reports seconds; converted to milliseconds.
    val googleClickTimestamp: Long? get() = googleInstallReferrer?.referrerClickTimestamp?.times(1000)
    val googleReferrerString: String? get() = googleInstallReferrer?.installReferrer
    // Google reports seconds; converted to milliseconds.
    val googleReferrerTimestamp: Long? get() = googleInstallReferrer?.installTimestamp?.times(1000)
}
