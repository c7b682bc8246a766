/*
 * Holds an ordered list of module handles and looks up definitions by class name across all of
 * them in insertion order. Removing handles or closing the registry also closes those handles.
 */
package app.modules

import java.io.Closeable

class ModuleRegistry : Closeable {
	private val modules = mutableListOf<ModuleHandle>()

	// Only the first matching definition is considered; a null instance counts as not found
	fun <T : Any> findDefinition(klass: Class<T>): T {
		val name = klass.name
		return modules.asSequence()
			.flatMap { it.definitions }
			.firstOrNull { def -> def.matches(name) }
			?.instance() as? T
			?: throw DefinitionNotFoundException("Definition not found : ${klass.name}")
	}
	
	fun addModules(modules: List<ModuleHandle>) {
		this.modules += modules
	}

	fun <T : Any> findAllDefinitions(klass: Class<T>): List<T> =
		modules.asSequence()
			.flatMap { it.definitions }
			.mapNotNull { def -> if (def.matches(klass.name)) def.instance() as? T else null }
			.toList()

	/**
	 * Handles that are replaced here are dropped without being closed, unlike in removeModules.
	 */
	fun setModules(modules: List<ModuleHandle>) {
		this.modules.clear()
		this.modules += modules
	}

	/**
	 * Each passed handle is closed even if it was never registered, and -= removes only its first
	 * equal occurrence.
	 */
	fun removeModules(modules: List<ModuleHandle>) {
		modules.forEach { module ->
			this.modules -= module
			module.close()
		}
	}

	override fun close() {
		modules.forEach { it.close() }
		modules.clear()
	}

}
