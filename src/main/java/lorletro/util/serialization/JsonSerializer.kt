package lorletro.util.serialization

import co.ab180.core.common.parser.ObjectConverter

/**
 * Writes a request payload (a body class, a Map or a List) as JSON text through ObjectConverter.
 */
class JsonSerializer {
    fun serialize(value: Any): String = ObjectConverter.toJson(value).toString()
}
