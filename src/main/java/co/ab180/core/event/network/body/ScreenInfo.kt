package co.ab180.core.event.network.body

import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith
import network.body.serializers.ParserRule

/**
 * Serialized through ParserRule. All three values are plain non-null ints.
 */
@RuleWith(ParserRule::class)
data class ScreenInfo(
    @field:JsonField("width") val width: Int,
    @field:JsonField("height") val height: Int,
    @field:JsonField("density") val density: Int
)
