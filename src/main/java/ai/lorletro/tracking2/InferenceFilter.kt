package ai.lorletro.tracking2

import ai.lorletro.common.LorletroInference

/**
 * Sends an inference request, with the device id once tracking has started.
 */
internal interface InferenceFilter {
    fun requestInference(isTrackingStarted: Boolean, inference: LorletroInference): Boolean
}
