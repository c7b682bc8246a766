/*
 * Runs the action on each element that is a T, in collection order, skipping all others.
 */
package app.util

inline fun <reified T: Any> Collection<Any>.forEachInstanceOf(action: (T) -> Unit) {
	filterIsInstance<T>()
		.forEach(action)
}
