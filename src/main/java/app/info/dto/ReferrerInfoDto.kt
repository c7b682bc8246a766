package app.info.dto

import app.core.referrer.model.GalaxyReferrer
import app.core.referrer.model.GoogleReferrer
import app.core.referrer.model.HuaweiReferrer
import app.core.referrer.model.InstallDetails

/**
 * Every source defaults to null, so an empty instance is valid and the Google getters return null.
 * Example: clickTimestampSeconds 5 yields googleClickTimestamp 5000.
 */
data class ReferrerInfoDto(
    val googleInstallReferrer: GoogleReferrer? = null,
    val huaweiInstallReferrer: HuaweiReferrer? = null,
    val galaxyStoreInstallReferrer: GalaxyReferrer? = null,
    val metaInstallReferrer: InstallDetails? = null,
    val installTimestamp: Long? = null
) {
    // Google reports seconds; converted to milliseconds.
    val googleClickTimestamp: Long? get() = googleInstallReferrer?.clickTimestampSeconds?.times(1000)
    val googleReferrerString: String? get() = googleInstallReferrer?.referrer
    // Google reports seconds; converted to milliseconds.
    val googleReferrerTimestamp: Long? get() = googleInstallReferrer?.referrerTimestampSeconds?.times(1000)
}
