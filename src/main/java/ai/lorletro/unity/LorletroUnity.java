/*
 * Static entry points that forward SDK control, event tracking, user and context attributes,
 * inference requests and the device-ID lookup to the Lorletro API. Each method wraps a single call
 * in a try block that catches every Throwable and logs it under TAG. On failure it returns a
 * neutral value (false for the boolean methods), so exceptions never reach the caller. JSON
 * argument strings are parsed with LorletroJsonParser.from. Result callbacks are adapted to string
 * LorletroCallbacks through LorletroStringSerializer.
 */
package ai.lorletro.unity;

import ai.lorletro.Lorletro;
import ai.lorletro.common.LorletroInference;

import android.util.Log;

import java.util.Objects;

/**
 * Holds no state; calls made before LorletroContentProvider has initialized the SDK are still
 * passed straight to Lorletro.
 */
public class LorletroUnity {

    /**
     * Also used as the log tag by LorletroContentProvider when initialization fails.
     */
    public static final String TAG = LorletroUnity.class.getSimpleName();

    // SDK

    public static boolean isSDKEnabled() {
        // A false result can mean either that the SDK is disabled or that the query threw; only
        // the log tells the two apart.
        try {
            return Lorletro.isSDKEnabled();
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {isSDKEnabled}", error);
            return false;
        }
    }

    /**
     * Failures are only logged, so calling isSDKEnabled afterwards is the way to confirm that the
     * change took effect.
     */
    public static void enableSDK() {
        try {
            Lorletro.enableSDK();
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {enableSDK}", error);
        }
    }

    public static void disableSDK() {
        try {
            Lorletro.disableSDK();
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {disableSDK}", error);
        }
    }

    /**
     * As with isSDKEnabled, false is also the answer when the call throws.
     */
    public static boolean isTrackingEnabled() {
        try {
            return Lorletro.isTrackingEnabled();
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {isTrackingEnabled}", error);
            return false;
        }
    }

    /**
     * Like the other void methods, startTracking and stopTracking swallow any exception after
     * logging it.
     */
    public static void startTracking() {
        try {
            Lorletro.startTracking();
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {startTracking}", error);
        }
    }

    public static void stopTracking() {
        try {
            Lorletro.stopTracking();
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {stopTracking}", error);
        }
    }


    // tracking

    public static void trackEvent(String eventName, String parametersJsonString, String attributesJsonString) {
        // Both JSON strings are parsed before the SDK is called. If either fails to parse, the
        // exception is logged and the whole event is dropped.
        try {
            Lorletro.trackEvent(eventName, LorletroJsonParser.from(parametersJsonString), LorletroJsonParser.from(attributesJsonString));
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {trackEvent}", error);
        }
    }

    // user

    public static void setUser(String key, int value) {
        // Each overload forwards its value with the same primitive or String type, so the SDK
        // receives an int as an int rather than a widened long or double.
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String key, long value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String key, float value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String key, double value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String key, boolean value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String key, String value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    /**
     * Path-qualified overloads add a leading path string before the key, and it is forwarded
     * unchanged.
     */
    public static void setUser(String path, String key, int value) {
        try {
            Lorletro.setUser(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String path, String key, long value) {
        try {
            Lorletro.setUser(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String path, String key, float value) {
        try {
            Lorletro.setUser(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String path, String key, double value) {
        try {
            Lorletro.setUser(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String path, String key, boolean value) {
        try {
            Lorletro.setUser(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    public static void setUser(String path, String key, String value) {
        try {
            Lorletro.setUser(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setUser}", error);
        }
    }

    /**
     * The three clearUser forms (no argument, key, path and key) mirror the key and path shapes
     * used by setUser.
     */
    public static void clearUser() {
        try {
            Lorletro.clearUser();
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {clearUser}", error);
        }
    }

    public static void clearUser(String key) {
        try {
            Lorletro.clearUser(key);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {clearUser}", error);
        }
    }

    public static void clearUser(String path, String key) {
        try {
            Lorletro.clearUser(path, key);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {clearUser}", error);
        }
    }

    // context

    public static void setContext(String key) {
        // This form forwards only a key, with no value.
        try {
            Lorletro.setContext(key);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    /**
     * The typed setContext overloads follow the same rule as setUser: the value type is passed
     * through unchanged.
     */
    public static void setContext(String key, int value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String key, long value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String key, float value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String key, double value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String key, boolean value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String key, String value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    /**
     * Path-qualified context setters put path before key, matching setUser.
     */
    public static void setContext(String path, String key, int value) {
        try {
            Lorletro.setContext(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String path, String key, long value) {
        try {
            Lorletro.setContext(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String path, String key, float value) {
        try {
            Lorletro.setContext(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String path, String key, double value) {
        try {
            Lorletro.setContext(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String path, String key, boolean value) {
        try {
            Lorletro.setContext(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    public static void setContext(String path, String key, String value) {
        try {
            Lorletro.setContext(path, key, value);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {setContext}", error);
        }
    }

    /**
     * The clearContext forms mirror those of clearUser for context attributes.
     */
    public static void clearContext() {
        try {
            Lorletro.clearContext();
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {clearContext}", error);
        }
    }

    public static void clearContext(String key) {
        try {
            Lorletro.clearContext(key);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {clearContext}", error);
        }
    }

    public static void clearContext(String path, String key) {
        try {
            Lorletro.clearContext(path, key);
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {clearContext}", error);
        }
    }

    // inference

    public static boolean requestInference(LorletroInference inference) {
        try {
            // requireNonNull turns a null inference, such as the one LorletroInferenceUnity
            // returns when building fails, into a logged error and a false result instead of
            // passing null to the SDK.
            return Lorletro.requestInference(Objects.requireNonNull(inference));
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {requestInference}", error);
            return false;
        }
    }

    /**
     * The success callback receives the result action and parameter serialized as JSON. The error
     * callback receives JSON with the error code ordinal and message. Either string is null if
     * encoding fails. Unlike fetchDeviceUUID, neither callback is null-checked, so both must be
     * supplied.
     */
    public static boolean requestInference(
            String action,
            String argsJsonString,
            LorletroCallback onSuccessCallback,
            LorletroCallback onErrorCallback
    ) {
        try {
            // A parse failure in argsJsonString throws before the SDK is reached and ends in the
            // catch, which returns false.
            return Lorletro.requestInference(action, LorletroJsonParser.from(argsJsonString),
                    (resultAction, parameter) -> onSuccessCallback.Invoke(
                            LorletroStringSerializer.serializeRequestInferenceOnSuccess(resultAction, parameter)),
                    error -> onErrorCallback.Invoke(LorletroStringSerializer.serialize(error)));
        } catch (Throwable error) {
            Log.e(TAG, "Error occurs while calling {requestInference}", error);
            return false;
        }
    }

    // client

    public static boolean fetchDeviceUUID(
            LorletroCallback onSuccessCallback,
            LorletroCallback onErrorCallback
    ) {
        try {
            // A bound method reference on a null receiver throws NullPointerException when
            // evaluated, so a null onSuccessCallback fails here and the method returns false. A
            // null onErrorCallback is allowed and is simply skipped.
            return Lorletro.fetchDeviceUUID(onSuccessCallback::Invoke, error -> {
                if (onErrorCallback != null) {
                    // serialize(Throwable) sends only the message or an empty string, not the
                    // code-and-message JSON used for LorletroError.
                    onErrorCallback.Invoke(LorletroStringSerializer.serialize(error));
                }
            });
        } catch (Throwable error) {
            // A false return covers both exceptions raised here and a false result reported by the
            // SDK itself.
            Log.e(TAG, "Error occurs while calling {fetchDeviceUUID}", error);
            return false;
        }
    }

}
