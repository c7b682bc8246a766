package ai.lorletro.dispatch

import ai.lorletro.common.LorletroInference

/**
 * Decides whether an inference is allowed.
 */
interface InferenceFilter {
    /**
     * True lets the given inference proceed; false blocks it.
     */
    fun allowInference(inference: LorletroInference): Boolean
}
