/*
 * Packages a named inference request with its parameters and callbacks. The factory turns the
 * decision string of a success into one of three Java-style callbacks and routes any other
 * decision to the failure callback.
 */
package ai.lorletro.common

import ai.lorletro.core.callback.toKotlinFunction

class LorletroInference(
    internal val name: String,
    internal val parameters: Map<String, Any>?,
    internal val onSuccess: (String?, Map<String, Any>?) -> Unit,
    internal val onFailure: (LorletroError) -> Unit
) {
    companion object {
        @JvmStatic
        fun SHOW_INTERSTITIAL_AD(
            parameters: Map<String, Any>? = null,
            onShowAd: Runnable,
            onSkipAd: Runnable,
            onDefaultAdPolicy: Runnable,
            onFailure: Consumer<LorletroError>
        ): LorletroInference {
            // A null or unrecognized decision, such as "later", is reported as InferenceOther
            // through onFailure. The second success argument is ignored.
            return LorletroInference(
                name = "v2/ads/interstitial/decision",
                parameters = parameters,
                onSuccess = { decision, _ ->
                    when (decision) {
                        "showAd" -> onShowAd.run()
                        "skipAd" -> onSkipAd.run()
                        "defaultAdPolicy" -> onDefaultAdPolicy.run()
                        else -> onFailure.accept(LorletroError.InferenceOther())
                    }
                },
                onFailure = onFailure.toKotlinFunction()
            )
        }
    }
}
