package lorletro.sdk.core.collector.install

import lorletro.sdk.core.collector.install.model.GalaxyReferrer
import lorletro.sdk.core.collector.install.model.GoogleReferrer
import lorletro.sdk.core.collector.install.model.HuaweiReferrer
import lorletro.sdk.core.collector.install.model.InstallDetails
import java.io.Closeable

/**
 * Install referrers of the stores the app may come from; each is null when that store gave none.
 */
interface InstallApi : Closeable {
    suspend fun fetchInstallDetails(): InstallDetails?
    suspend fun fetchGoogleReferrer(): GoogleReferrer?
    suspend fun fetchHuaweiReferrer(): HuaweiReferrer?
    suspend fun fetchGalaxyReferrer(): GalaxyReferrer?
}
