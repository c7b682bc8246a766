/*
 * Signs with the native generate function and the stored key, returning null when the native
 * library did not load.
 */
package co.ab180.core.event.signature

internal class NativeSigner(
    override val secretId: String,
    private val secretKey: String
) : Signer {
    /**
     * Each NativeSigner builds its own NativeLib, so constructing one triggers a load attempt.
     */
    private val nativeLib = NativeLib()

    override fun sign(msg: String, timestamp: Long): String? {
        return if (nativeLib.isLoaded) {
            nativeLib.generate(
                secretKey = secretKey,
                msg = msg,
                timestamp = timestamp
            )
        } else null
    }
}
