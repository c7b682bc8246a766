package app.modules

/**
 * Holds the SDK's one [ModuleRegistry] and resolves definitions from it.
 */
object ServiceLocator {
	val registry: ModuleRegistry = ModuleRegistry()

	fun <T : Any> inject(klass: Class<T>): Lazy<T> = lazy { get(klass) }

	fun <T : Any> get(klass: Class<T>): T = registry.findDefinition(klass)
}
