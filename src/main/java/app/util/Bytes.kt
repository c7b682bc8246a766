/*
 * Lowercase hex with two digits per byte; masking with 0xFF makes byte -1 print as ff.
 */
package app.util

fun ByteArray.toHex() = joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
