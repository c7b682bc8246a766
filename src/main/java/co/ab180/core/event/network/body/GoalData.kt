package co.ab180.core.event.network.body

import co.ab180.core.common.parser.RuleWith
import network.body.serializers.GoalDataAdapter

/**
 * The tracked event: its category and attribute maps.
 */
@RuleWith(GoalDataAdapter::class)
data class GoalData(
    val category: String?,
    val semanticAttributes: Map<String, Any>?,
    val customAttributes: Map<String, Any>?
)
