/*
 * Process-wide Signer that forwards to a swappable delegate: NullSigner until setCredentials
 * installs a NativeSigner, and reset puts a NullSigner back.
 */
package co.ab180.core.event.signature

object SignerProvider : Signer {
    private var delegate: Signer = NullSigner()

    override val secretId: String?
        get() = delegate.secretId

    override fun sign(msg: String, timestamp: Long): String? = delegate.sign(
        msg = msg,
        timestamp = timestamp
    )

    fun setCredentials(secretId: String, secretKey: String) {
        // Each call builds a new NativeSigner, which attempts the native library load again.
        delegate = NativeSigner(
            secretId = secretId,
            secretKey = secretKey
        )
    }

    fun reset() {
        delegate = NullSigner()
    }
}
