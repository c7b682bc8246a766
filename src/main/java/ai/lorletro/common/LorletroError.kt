/*
 * Models inference failures as exceptions. Each nested subclass fixes a LorletroErrorCode and
 * builds its message from the inputs it takes, so handlers can branch on code without parsing
 * text.
 */
package ai.lorletro.common

open class LorletroError(
    val code: LorletroErrorCode,
    override val message: String
) : Exception(message) {
    /**
     * The message embeds the list's toString, giving for example country=KR allowlist=[US, JP].
     */
    class InferenceCountryNotInAllowlist(
        country: String,
        allowlist: List<String>
    ) : LorletroError(
        code = LorletroErrorCode.InferenceCountryNotInAllowlist,
        message = "Inference is failed because country is not in allowlist: " +
            "country=$country allowlist=$allowlist"
    )

    class InferenceTimeout : LorletroError(
        code = LorletroErrorCode.InferenceTimeout,
        message = "Inference is failed because server response exceed timeout"
    )

    /**
     * The response body goes into the message untruncated, so a large body makes a long message.
     */
    class InferenceHTTP4XX(
        responseCode: Int,
        responseBody: String
    ) : LorletroError(
        code = LorletroErrorCode.InferenceHTTP4XX,
        message = "Inference is failed because server response 4XX: " +
            "code=$responseCode body=$responseBody"
    )

    class InferenceHTTP5XX(
        responseCode: Int,
        responseBody: String
    ) : LorletroError(
        code = LorletroErrorCode.InferenceHTTP5XX,
        message = "Inference is failed because server response 5XX: " +
            "code=$responseCode body=$responseBody"
    )

    class InferenceOther() : LorletroError(
        code = LorletroErrorCode.InferenceOther,
        message = "Inference is failed because of other reason"
    )
}
