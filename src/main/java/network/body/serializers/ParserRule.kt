package network.body.serializers

import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.json.JsonDecoder
import co.ab180.core.common.parser.util.JsonObjectReader
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible

/**
 * The adapter of the body classes written field by field. toJson writes every @JsonField field of
 * the class ObjectConverter bound it to under its key (a null value is left out). fromJson calls the
 * primary constructor with the values read back under the same keys; nested body classes go through
 * their own adapters, and an absent non-null value takes its type's empty value (0, false, "").
 */
class ParserRule : JsonAdapter<Any>() {

    override fun toJson(src: Any): JSONObject = newJsonObject().apply {
        jsonFields(src.javaClass).forEach { field ->
            field.isAccessible = true
            put(field.getAnnotation(JsonField::class.java).value, field.get(src)?.let { ObjectConverter.toJson(it) })
        }
    }

    override fun fromJson(jsonObject: JSONObject): Any {
        val constructor = targetType?.kotlin?.primaryConstructor ?: throw IllegalAccessException()
        constructor.isAccessible = true
        val arguments = constructor.parameters.mapNotNull { parameter ->
            val value = parameter.name?.let { JsonObjectReader.read(jsonObject, key(it), true) }
            when {
                value != null -> parameter to convert(value, parameter.type)
                parameter.isOptional -> null
                parameter.type.isMarkedNullable -> parameter to null
                else -> parameter to convert(JSONObject(), parameter.type)
            }
        }.toMap()
        return constructor.callBy(arguments)
    }

    private fun jsonFields(type: Class<*>): List<Field> =
        generateSequence(type) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && it.isAnnotationPresent(JsonField::class.java) }
            .toList()

    private fun convert(value: Any, type: KType): Any? {
        val number = value as? Number ?: value.toString().toDoubleOrNull() ?: 0
        return when (val classifier = type.classifier as KClass<*>) {
            String::class -> if (value is JSONObject) "" else value.toString()
            Int::class -> number.toInt()
            Long::class -> number.toLong()
            Double::class -> number.toDouble()
            Float::class -> number.toFloat()
            Boolean::class -> value as? Boolean ?: value.toString().toBoolean()
            Map::class -> {
                val map = JsonDecoder.fromJsonObject(value as? JSONObject ?: JSONObject())
                if (type.arguments.getOrNull(1)?.type?.classifier == String::class) {
                    map.mapValues { it.value.toString() }
                } else map
            }
            else -> ObjectConverter.getAdapter(classifier.java)?.adapter
                ?.fromJson(value as? JSONObject ?: JSONObject())
                ?: throw IllegalAccessException()
        }
    }
}
