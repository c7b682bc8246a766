/*
 * Network state serialized by ParserRule, with mobileCountryCode and mobileNetworkCode written
 * under "mcc" and "mnc". Of the three flags only bluetooth is nullable, so null stays distinct
 * from false.
 */
package co.ab180.core.event.network.body

import network.body.serializers.ParserRule
import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith

@RuleWith(ParserRule::class)
internal data class NetworkInfo(
    @JsonField("carrier")
    val carrier: String?,

    @JsonField("mcc")
    val mobileCountryCode: String?,

    @JsonField("mnc")
    val mobileNetworkCode: String?,

    @JsonField("cellular")
    val cellular: Boolean,

    @JsonField("wifi")
    val wifi: Boolean,

    @JsonField("bluetooth")
    val bluetooth: Boolean?
)
