package co.ab180.core.common.parser

import co.ab180.core.common.parser.adapter.JsonAdapter
import kotlin.reflect.KClass

/**
 * Names the adapter ObjectConverter uses for the annotated body class. The adapter needs a no-arg
 * constructor; it is created once and bound to the class.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RuleWith(val value: KClass<out JsonAdapter<*>>)
