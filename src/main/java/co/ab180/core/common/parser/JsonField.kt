package co.ab180.core.common.parser

/**
 * Names the JSON key of a body field. It targets the backing field only, so a plain `@JsonField` on a
 * constructor `val` and `@field:JsonField` land on the same place, where JsonAdapter.key reads it.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonField(val value: String)
