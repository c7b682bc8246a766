package app.util

/** Returns a copy of this map without the entry with given key, or null when no entry is left */
fun <K, V> Map<K, V>.withoutKey(key: K): Map<K, V>? {
	val filteredMap = LinkedHashMap<K, V>()
	// Remaining entries keep their order, e.g. {a=1, b=2} without a gives {b=2}.
	forEach { (_key, _value) -> if (_key != key) filteredMap[_key] = _value }
	
	return if (filteredMap.isNotEmpty()) filteredMap else null
}

/** Returns merging of 2 maps, or null when both are null */
infix fun <K, V> Map<K, V>?.plusOrNull(other: Map<K, V>?): Map<K, V>? {
	if (this == null && other == null) return null
	// On a duplicate key the value from other wins.
	return (this ?: emptyMap()) + (other ?: emptyMap())
}

/** Returns the entries of this map whose key is a [K] and whose value is a [V]. */
inline fun <reified K, reified V> Map<*, *>.filterIsInstance(): Map<K, V> {
	val destination = mutableMapOf<K, V>()
	for ((key, value) in entries) {
		// Null keys or values pass only when K or V is nullable.
		if (key is K && value is V) destination[key] = value
	}
	return destination
}
