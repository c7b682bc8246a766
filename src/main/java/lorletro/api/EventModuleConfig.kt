/*
 * Carries every setting CoreModule uses to build the module. name, token, apiServiceInfo and
 * sdkAttributes have no defaults and must be supplied, while every other setting has one.
 */
package lorletro.api

import android.util.Log
import lorletro.api.model.SignatureInfo
import lorletro.api.model.TrackingBlock
import lorletro.api.network.ApiServiceInfo
import lorletro.util.measure.ByteSize
import java.util.concurrent.TimeUnit

data class EventModuleConfig(
    val name: String,
    val token: String,
    val apiServiceInfo: ApiServiceInfo,
    val signatureInfo: SignatureInfo? = null,
    val logLevel: Int = Log.WARN,
    val isUserInfoHashEnabled: Boolean = true,
    val isAutoStartTrackingEnabled: Boolean = true,
    val isTrackInSessionLifeCycleEventEnabled: Boolean = false,
    val isPauseEventTransmitOnBackgroundEnabled: Boolean = false,
    val isLocationCollectionEnabled: Boolean = false,
    val appMarketIdentifier: String = "",
    val platform: String = "native",
    val eventMaximumBufferCount: Int = Int.MAX_VALUE,
    val eventMaximumBufferSize: Double = ByteSize.fromMebibytes(1.0).getGibibytes(),
    val eventTransmitIntervalMillis: Long = TimeUnit.SECONDS.toMillis(0),
    val facebookAppId: String? = null,
    val sdkAttributes: Map<String, Any>,
    val trackingBlocklist: List<TrackingBlock>? = null
)
