package ai.lorletro.unity;

import ai.lorletro.common.LorletroInference;

import android.util.Log;

/**
 * inference module
 */
public class LorletroInferenceUnity {

    public static final String TAG = LorletroInferenceUnity.class.getSimpleName();

    /**
     * Bridges a JSON argument string and string callbacks to LorletroInference. The error callback
     * receives the exception message, or an empty string if there is none. Returns null if
     * building the inference throws.
     */
    public static LorletroInference SHOW_INTERSTITIAL_AD(
            String argsJsonString,
            LorletroCallback onShownCallback,
            LorletroCallback onDismissCallback,
            LorletroCallback onClickedCallback,
            LorletroCallback onErrorCallback
    ) {
        try {
            return LorletroInference.SHOW_INTERSTITIAL_AD(
                    LorletroJsonParser.from(argsJsonString),
                    () -> onShownCallback.Invoke(LorletroCallback.NO_ARG),
                    () -> onDismissCallback.Invoke(LorletroCallback.NO_ARG),
                    () -> onClickedCallback.Invoke(LorletroCallback.NO_ARG),
                    error -> onErrorCallback.Invoke(LorletroStringSerializer.serialize(error)));
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {SHOW_INTERSTITIAL_AD}", error);
            return null;
        }
    }

}
