package co.ab180.core.common.parser.adapter

import co.ab180.core.common.parser.JsonField
import org.json.JSONObject
import java.lang.reflect.Field

/**
 * Converts one body class to and from JSON. key(name) gives the JSON key of the property name:
 * the @JsonField value on that field of the target class, or the name itself.
 */
abstract class JsonAdapter<T> {

    /**
     * The class this adapter converts: the one ObjectConverter bound it to.
     */
    var targetType: Class<*>? = null
        private set

    abstract fun toJson(src: T): JSONObject

    abstract fun fromJson(jsonObject: JSONObject): T

    /**
     * Called by ObjectConverter when it creates the adapter for a class.
     */
    fun bind(type: Class<*>) {
        targetType = type
    }

    protected fun key(name: String): String =
        targetType?.let { findField(it, name) }?.getAnnotation(JsonField::class.java)?.value ?: name

    protected val String.jsonKey: String get() = key(this)

    protected fun newJsonObject(): JSONObject = JSONObject()

    companion object {
        /**
         * The field of that name declared by the class or one of its superclasses.
         */
        fun findField(type: Class<*>, name: String): Field? {
            var current: Class<*>? = type
            while (current != null) {
                current.declaredFields.firstOrNull { it.name == name }?.let { return it }
                current = current.superclass
            }
            return null
        }
    }
}
