package app.modules

import java.io.Closeable

/**
 * A set of definitions that a loader hands to the [ModuleRegistry]. Closing it drops the
 * definitions; a second close does nothing.
 */
class ModuleHandle : Closeable {
	val definitions: MutableList<ModuleDefinition<*>> = mutableListOf()

	override fun close() {
		definitions.clear()
	}
}
