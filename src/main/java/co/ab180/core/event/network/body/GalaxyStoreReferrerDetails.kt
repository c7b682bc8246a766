package co.ab180.core.event.network.body

import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith
import network.body.serializers.GalaxyStoreReferrerDetailsAdapter

/**
 * Uses the same "installReferrer" key as the other store details. Both times are in seconds.
 */
@RuleWith(GalaxyStoreReferrerDetailsAdapter::class)
data class GalaxyStoreReferrerDetails(
    @JsonField("installReferrer")
    val referrer: String?,

    @JsonField("referrerClickTimestampSeconds")
    val referrerClickTimestampSeconds: Long,

    @JsonField("installBeginTimestampSeconds")
    val installBeginTimestampSeconds: Long
)
