package co.ab180.core.event.network.body

import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith
import network.body.serializers.ParserRule

/**
 * Serialized through ParserRule. Both timestamps are whole seconds, are never
 * null, and use the JSON keys given below.
 */
@RuleWith(ParserRule::class)
@Deprecated("no longer supported")
data class OneStoreReferrerDetails(
    @field:JsonField("oneStorePID") val pid: String?,
    @field:JsonField("installReferrer") val referrer: String?,
    @field:JsonField("referrerClickTimestampSeconds") val referrerClickTimestampSeconds: Long,
    @field:JsonField("installBeginTimestampSeconds") val installBeginTimestampSeconds: Long
)
