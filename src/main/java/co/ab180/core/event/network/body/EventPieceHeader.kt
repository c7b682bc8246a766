package co.ab180.core.event.network.body

import co.ab180.core.common.parser.RuleWith
import network.body.serializers.EventPieceHeaderAdapter

/**
 * The signature of an event; timestamp and secretId are sent only with a signature.
 */
@RuleWith(EventPieceHeaderAdapter::class)
data class EventPieceHeader(
    val signature: String?,
    val timestamp: String?,
    val secretId: String?
)
