/*
 * Signer with no credentials: secretId and every signature are null.
 */
package co.ab180.core.event.signature

internal class NullSigner : Signer {
    override val secretId: String? = null

    override fun sign(msg: String, timestamp: Long): String? = null
}
