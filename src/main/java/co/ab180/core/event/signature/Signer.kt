/*
 * Signs a message at a timestamp; null means no signature is available.
 */
package co.ab180.core.event.signature

internal interface Signer {
    val secretId: String?
    fun sign(msg: String, timestamp: Long): String?
}
