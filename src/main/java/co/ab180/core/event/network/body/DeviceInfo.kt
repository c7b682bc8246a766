package co.ab180.core.event.network.body

import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith
import network.body.serializers.ParserRule

/**
 * The device an event comes from. Serialized field by field through ParserRule under the keys
 * below; a null field is left out.
 */
@RuleWith(ParserRule::class)
internal data class DeviceInfo(
    @JsonField("uuid")
    val uuid: String?,
    @JsonField("hasDataBeforeAppSetIDCollected")
    val hasDataBeforeAppSetIDCollected: Boolean?,
    @JsonField("gaid")
    val gaid: String?,
    @JsonField("limitAdTracking")
    val limitAdTracking: Boolean?,
    @JsonField("oaid")
    val oaid: String?,
    @JsonField("oaidLimitAdTracking")
    val oaidLimitAdTracking: Boolean?,
    @JsonField("appSetID")
    val appSetID: String?,
    @JsonField("appSetIDScope")
    val appSetIDScope: Int?,
    @JsonField("model")
    val model: String?,
    @JsonField("type")
    val type: String?,
    @JsonField("ip")
    val ip: String?,
    @JsonField("manufacturer")
    val manufacturer: String?,
    @JsonField("osName")
    val osName: String?,
    @JsonField("osVersion")
    val osVersion: String?,
    @JsonField("locale")
    val locale: String?,
    @JsonField("timezone")
    val timezone: String?,
    @JsonField("orientation")
    val orientation: String,
    @JsonField("screen")
    val screenInfo: ScreenInfo?,
    @JsonField("network")
    val networkInfo: NetworkInfo,
    @JsonField("alias")
    val aliasVersion: Map<String, String>,
    @JsonField("location")
    val locationInfo: LocationInfo?
)
