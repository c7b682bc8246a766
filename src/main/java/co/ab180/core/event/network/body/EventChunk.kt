package co.ab180.core.event.network.body

import co.ab180.core.common.parser.RuleWith
import network.body.serializers.EventChunkAdapter

/**
 * The events sent in one request.
 */
@RuleWith(EventChunkAdapter::class)
data class EventChunk(
    val events: List<EventPiece>
)
