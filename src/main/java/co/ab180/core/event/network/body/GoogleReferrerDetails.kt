package co.ab180.core.event.network.body

import network.body.serializers.GoogleReferrerDetailsAdapter
import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith

/**
 * Serialized through GoogleReferrerDetailsAdapter. The JSON keys, not the property names, set the
 * output, so referrer is written as "installReferrer". Timestamps are in seconds and never null.
 */
@RuleWith(GoogleReferrerDetailsAdapter::class)
internal data class GoogleReferrerDetails(
    @JsonField("installReferrer")
    val referrer: String?,

    @JsonField("referrerClickTimestampSeconds")
    val referrerClickTimestampSeconds: Long,

    @JsonField("referrerClickTimestampServerSeconds")
    val referrerClickTimestampServerSeconds: Long,

    @JsonField("installBeginTimestampSeconds")
    val installBeginTimestampSeconds: Long,

    @JsonField("installBeginTimestampServerSeconds")
    val installBeginTimestampServerSeconds: Long,

    @JsonField("googlePlayInstant")
    val googlePlayInstant: Boolean,

    @JsonField("installVersion")
    val installVersion: String?
)
