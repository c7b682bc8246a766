/*
 * Forwards each inference request to the matcher together with the core tracker's current enabled
 * flag. The matcher then decides how a disabled tracker affects the request.
 */
package ai.lorletro.dispatch

import ai.lorletro.common.LorletroInference
import ai.lorletro.tracking2.InferenceFilter as InferenceMatcher
import lorletro.api.Tracker
import app.modules.ServiceLocator

class InferenceGate : InferenceFilter {

    private val matcher: InferenceMatcher by ServiceLocator.inject(InferenceMatcher::class.java)
    private val core: Tracker by ServiceLocator.inject(Tracker::class.java)

    override fun requestInference(inference: LorletroInference): Boolean =
        matcher.requestInference(core.isEnabled(), inference)
}
