package ai.lorletro.common

/**
 * There is one entry per LorletroError subclass, so a new subclass needs a matching entry here.
 */
enum class LorletroErrorCode {
    InferenceCountryNotInAllowlist,
    InferenceTimeout,
    InferenceHTTP4XX,
    InferenceHTTP5XX,
    InferenceOther
}
