package co.ab180.core.common.parser

import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.json.JsonEncoder
import java.util.concurrent.ConcurrentHashMap

/**
 * Entry point of the parser: values go through JsonEncoder, and objects JsonEncoder does not know
 * go to the adapter that their class names in @RuleWith.
 */
object ObjectConverter {

    /**
     * The adapter bound to one body class.
     */
    class Entry(val adapter: JsonAdapter<*>)

    private val entries = ConcurrentHashMap<Class<*>, Entry>()

    /**
     * Converts any value into what JSONObject.put takes: a primitive, a String, a JSONObject or a
     * JSONArray.
     */
    fun toJson(src: Any): Any? = JsonEncoder.toJson(src)

    /**
     * Returns the entry for the @RuleWith adapter of the given class, creating it on first use, or
     * null when the class names none.
     */
    fun getAdapter(type: Class<*>): Entry? =
        entries[type] ?: type.getAnnotation(RuleWith::class.java)?.let { rule ->
            val adapter = rule.value.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            adapter.bind(type)
            entries.getOrPut(type) { Entry(adapter) }
        }

    val fallback: Fallback = Fallback()

    /**
     * Converts the objects that JsonEncoder has no rule for.
     */
    class Fallback internal constructor() {
        /**
         * Uses the @RuleWith adapter of the value's class; a class without one is written as its
         * text.
         */
        @Suppress("UNCHECKED_CAST")
        fun convert(src: Any?): Any? {
            if (src == null) return null
            val adapter = getAdapter(src.javaClass)?.adapter as? JsonAdapter<Any>
                ?: return src.toString()
            return adapter.toJson(src)
        }
    }
}
