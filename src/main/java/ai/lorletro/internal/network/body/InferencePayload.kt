package ai.lorletro.internal.network.body

import ai.lorletro.contexts.InferencePayloadJsonParser
import co.ab180.core.common.parser.RuleWith

/**
 * The body of an inference request: the device id (null before tracking starts), the caller's
 * parameters and the contexts built from the stored statistics.
 */
@RuleWith(InferencePayloadJsonParser::class)
internal data class InferencePayload(
    val deviceId: String?,
    val parameters: Map<String, Any>?,
    val contexts: Contexts
)
