/*
 * Location reading serialized by ParserRule. As a plain class it has no data-class equality or
 * copy, and speed is a Float while the coordinates are Doubles.
 */
package co.ab180.core.event.network.body

import network.body.serializers.ParserRule
import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith

@RuleWith(ParserRule::class)
internal class LocationInfo(
    @JsonField("latitude")
    val latitude: Double,

    @JsonField("longitude")
    val longitude: Double,

    @JsonField("altitude")
    val altitude: Double,

    @JsonField("speed")
    val speed: Float
)
