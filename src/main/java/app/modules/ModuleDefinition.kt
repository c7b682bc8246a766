package app.modules

import kotlin.reflect.KClass

/**
 * One entry of a [ModuleHandle]: the instance built by [factory], created once on first use
 * and found under the name of [klass] and of every type given to [bind].
 */
class ModuleDefinition<T : Any>(klass: Class<T>, factory: () -> T) {
	private val names = mutableSetOf(klass.name)
	private val value by lazy(factory)

	fun matches(className: String): Boolean = className in names

	fun instance(): T? = value

	fun bind(types: Array<out KClass<*>>) {
		types.forEach { names += it.java.name }
	}
}
