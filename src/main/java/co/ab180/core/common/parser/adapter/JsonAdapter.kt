package co.ab180.core.common.parser.adapter

import co.ab180.core.common.parser.JsonField
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType

/**
 * Converts one body class to and from JSON. key(name) gives the JSON key of the property name:
 * the @JsonField value on that field of the target class, or the name itself.
 */
abstract class JsonAdapter<T> {

    /**
     * The class this adapter converts: the one ObjectConverter bound it to, or else the type
     * argument the adapter class gives JsonAdapter.
     */
    var targetType: Class<*>? = findTypeArgument()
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

    private fun findTypeArgument(): Class<*>? {
        var type: Class<*>? = javaClass
        while (type != null && type.superclass != JsonAdapter::class.java) type = type.superclass
        val argument = (type?.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
        return when (argument) {
            is Class<*> -> argument
            is ParameterizedType -> argument.rawType as? Class<*>
            else -> null
        }
    }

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
