package app.util

import lorletro.sdk.core.common.log.Logger
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

fun String.digest(algorithm: String = "SHA-256"): String {
	// Empty input gives an empty string, not the digest of zero bytes.
	if (isEmpty()) return ""
	return try {
		val md = MessageDigest.getInstance(algorithm).apply {
			// The string is hashed as its UTF-8 bytes.
			update(toByteArray())
		}
		
		md.digest().toHex()
	} catch (e: NoSuchAlgorithmException) {
		Logger.error(e)
		""
	} catch (e: InvalidKeyException) {
		Logger.error(e)
		""
	}
}

/** Parse a [String] value to a natural [Boolean] value. */
fun String.parseBoolean(): Boolean =
	when (this) {
		"true" -> true
		"false" -> false
		else -> throw IllegalArgumentException("The string doesn't represent a boolean value: $this")
	}

/** Lowercases a [String], collapses whitespace runs to single spaces and capitalizes each word. */
fun String.capitalizeWords(): String = lowercase(Locale.getDefault())
	.split("\\s+".toRegex())
	.joinToString(" ") {
		// A leading whitespace run yields an empty first word, so "  hi THERE" becomes " Hi
		// There".
		if (it.isNotEmpty()) it.substring(0, 1).uppercase(Locale.getDefault()) + it.substring(1) else it
	}

/**
 * Returns a lowercase hex UTF-8 representation of this [String]; returns null if this [String] is null
 */
fun String?.utf8Hex(): String? = this?.toByteArray()?.toHex()
