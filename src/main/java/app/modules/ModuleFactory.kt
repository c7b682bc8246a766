package app.modules

/**
 * Builds a [ModuleHandle] whose definitions [block] adds.
 */
object ModuleFactory {
	fun create(block: ModuleHandle.(ModuleHandle) -> Unit): ModuleHandle =
		ModuleHandle().apply { block(this) }
}
