package ai.lorletro.internal.network.response

import ai.lorletro.contexts.RequestInferenceResultJsonParser
import co.ab180.core.common.parser.RuleWith

/**
 * The answer to an inference request; suggested is null when the server suggests nothing.
 */
@RuleWith(RequestInferenceResultJsonParser::class)
data class RequestInferenceResult(
    val suggested: SuggestedInference?
)
