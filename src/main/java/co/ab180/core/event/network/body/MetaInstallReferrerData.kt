/*
 * Meta install referrer data serialized by ParserRule. Every field is nullable, isCT stays an Int
 * rather than a Boolean, and an error string sits beside the referrer.
 */
package co.ab180.core.event.network.body

import network.body.serializers.ParserRule
import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith

@RuleWith(ParserRule::class)
internal data class MetaInstallReferrerData(
    @JsonField("installReferrer")
    val referrer: String?,

    @JsonField("actualTimestampSeconds")
    val actualTimestampSeconds: Long?,

    @JsonField("isCT")
    val isCT: Int?,

    @JsonField("error")
    val error: String?
)
