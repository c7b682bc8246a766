package co.ab180.core.event.network.body

import co.ab180.core.common.parser.RuleWith
import network.body.serializers.EventPieceAdapter

/**
 * One stored event: its header, its body as the stored JSON text, and its event type code.
 */
@RuleWith(EventPieceAdapter::class)
data class EventPiece(
    val header: EventPieceHeader,
    val body: String?,
    val eventCategory: Int
)
