/*
 * Small helpers for signing: zero padding, a key format check, big-endian long encoding and UTF-8
 * encoding.
 */
package co.ab180.core.event.signature

import java.nio.ByteBuffer
import kotlin.text.Charsets

/**
 * "42".padLeft(5) gives "00042"; strings already at or past size come back unchanged.
 */
fun String.padLeft(size: Int): String {
  var src = this

  while(src.length < size) {
    src = "0" + src
  }

  return src
}

fun String.isValidKey(): Boolean {
  return if (length != 64) {
    false
  } else {
    for(i in indices) {
      if (!Character.isLetterOrDigit(get(i))) {
        return false
      }
    }

    true
  }
}

fun Long.longToBytes(size: Int): ByteArray {
  // ByteBuffer writes big-endian at index 0, so size must be at least 8; any extra trailing bytes
  // stay zero.
  return ByteBuffer.allocate(size).putLong(0, this).array()
}

fun String.toUtf8Bytes(): ByteArray {
  return this.toByteArray(charset = Charsets.UTF_8)
}
