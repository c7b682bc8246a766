package ai.lorletro.dispatch

import ai.lorletro.common.LorletroInference

/**
 * Sends inference requests.
 */
interface InferenceFilter {
    /**
     * True when the request was taken; its outcome reaches the inference's callbacks.
     */
    fun requestInference(inference: LorletroInference): Boolean
}
