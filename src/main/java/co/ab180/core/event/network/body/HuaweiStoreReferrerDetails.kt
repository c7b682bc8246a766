/*
 * Huawei store referrer data serialized by ParserRule. The JSON keys, not the property names, set
 * the output, so referrer is written as "installReferrer".
 */
package co.ab180.core.event.network.body

import network.body.serializers.ParserRule
import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith

@RuleWith(ParserRule::class)
internal data class HuaweiStoreReferrerDetails(
    @JsonField("installReferrer")
    val referrer: String?,

    @JsonField("referrerClickTimestampSeconds")
    val referrerClickTimestampSeconds: Long,

    @JsonField("installBeginTimestampSeconds")
    val installBeginTimestampSeconds: Long
)
