package ai.lorletro.internal.network.response

import ai.lorletro.contexts.SuggestedInferenceJsonParser
import co.ab180.core.common.parser.RuleWith

/**
 * The action the server suggests, with its parameters.
 */
@RuleWith(SuggestedInferenceJsonParser::class)
data class SuggestedInference(
    val action: String,
    val parameters: Map<String, Any>?
)
