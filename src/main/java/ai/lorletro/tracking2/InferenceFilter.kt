package ai.lorletro.tracking2

import ai.lorletro.common.LorletroInference

/**
 * Returns whether an inference may go ahead, given whether tracking has started.
 */
internal interface InferenceFilter {
    fun allowInference(isTrackingStarted: Boolean, inference: LorletroInference): Boolean
}
