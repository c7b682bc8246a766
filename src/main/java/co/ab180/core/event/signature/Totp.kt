/*
 * Computes a time-based one-time code in the usual TOTP way. The millisecond timestamp is turned
 * into a period counter, encoded as eight big-endian bytes and put through an HMAC keyed with the
 * UTF-8 secret. Four bytes are then picked at an offset taken from the last HMAC byte, read as a
 * non-negative int and reduced to codeLength zero-padded decimal digits.
 */
package co.ab180.core.event.signature

import java.lang.reflect.UndeclaredThrowableException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

internal object Totp {
  private fun extractFourBytes(hmac: ByteArray, offset: Int): ByteArray {
    val byteArray = ByteArray(4)

    for(i in 0..3) {
      byteArray[i] = hmac[offset + i]
    }

    // Clear the sign bit so the resulting int is non-negative
    byteArray[0] = (byteArray[0].toInt() and 127).toByte()
    return byteArray
  }

  private fun computeHmac(key: ByteArray, message: ByteArray, hashAlg: String): ByteArray {
    return try {
      val mac = Mac.getInstance(hashAlg)
      mac.init(SecretKeySpec(key, hashAlg))
      mac.doFinal(message)
    } catch (e: GeneralSecurityException) {
      // Algorithm or key errors are rethrown unchecked, with the original exception kept as the
      // cause.
      throw UndeclaredThrowableException(e)
    }
  }

  @JvmStatic
  fun generate(
      secretKey: String,
      timestamp: Long,
      codeLength: Int,
      timePeriod: Int,
      algorithm: String
  ): String {
    val key = secretKey.toUtf8Bytes()
    // The timestamp is in milliseconds: 90000 ms with a 30-second period gives counter 3.
    val t = timestamp / 1000L / timePeriod.toLong()
    val td = t.longToBytes(8)
    val hmac = computeHmac(key, td, algorithm)
    // The low four bits of the last byte give an offset from 0 to 15; for a 20-byte HMAC, offset
    // 15 reads bytes 15 to 18, so it stays in range.
    val offset = (hmac[hmac.size - 1].toInt() and 15).toByte()
    val b = ByteBuffer.wrap(extractFourBytes(hmac, offset.toInt())).int
    val divider = Math.pow(10.0, codeLength.toDouble())
    // b is non-negative, so the remainder is too: b = 1234567 with codeLength 6 gives 234567, and
    // a remainder of 42 is padded to "000042".
    val code = (b % divider).toInt()
    return code.toString().padLeft(codeLength)
  }
}
