package co.ab180.core.event.network.body

import co.ab180.core.common.parser.RuleWith
import network.body.serializers.EventBodyAdapter

/**
 * One event as stored and sent: its id, the SDK, app, device and user it comes from, and its data.
 */
@RuleWith(EventBodyAdapter::class)
internal data class EventBody(
    val uuid: String,
    val sdkVersion: String,
    val platform: String,
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val userInfo: UserInfo?,
    val eventData: EventData?,
    val eventTimestamp: Long,
    val internal: Map<String, Any>?
)
