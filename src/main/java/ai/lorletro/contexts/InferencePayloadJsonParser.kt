/*
 * Converts an InferencePayload to and from a JSONObject with deviceId, parameters and contexts
 * entries, each name passed through key(). Writing turns the parameters map into a JSON object
 * with JsonMapConverter and hands contexts to ObjectConverter. Reading uses the readString and
 * readMap helpers and looks up the Contexts adapter registered with ObjectConverter, so that
 * adapter must be available before fromJson runs.
 */
package ai.lorletro.contexts

import ai.lorletro.internal.network.body.Contexts
import ai.lorletro.internal.network.body.InferencePayload
import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.json.JsonDecoder
import co.ab180.core.common.parser.util.JsonMapConverter
import co.ab180.core.common.parser.util.readMap
import co.ab180.core.common.parser.util.readString
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject

internal class InferencePayloadJsonParser : JsonAdapter<InferencePayload>() {
    override fun toJson(src: InferencePayload): JSONObject {
        val json = newJsonObject()
        json.put(key("deviceId"), src.deviceId)
        // A null parameters map reaches put as null, which in org.json removes the key, so the
        // output has no parameters entry rather than a null one.
        json.put(key("parameters"), src.parameters?.let { JsonMapConverter.toJsonObject(it) })
        json.put(key("contexts"), ObjectConverter.toJson(src.contexts))

        return json
    }

    override fun fromJson(jsonObject: JSONObject): InferencePayload {
        return InferencePayload(
            deviceId = jsonObject.readString(key("deviceId")),
            parameters = jsonObject.readMap(key("parameters")),
            contexts = jsonObject.optJSONObject(key("contexts"))?.let {
                // Fails with IllegalAccessException when no Contexts adapter is registered or the
                // adapter returns something other than a Contexts.
                ObjectConverter.getAdapter(Contexts::class.java)?.adapter?.fromJson(it) as? Contexts
                    ?: throw IllegalAccessException()
            } ?: run {
                // Without a "contexts" object, the value is parsed from an empty JSON document.
                val contextsClass: KClass<*> = Contexts::class
                when (contextsClass) {
                    Map::class -> JsonDecoder.toMap(JSONObject("{}")) as Contexts
                    List::class -> JsonDecoder.toList(JSONArray("{}")) as? Contexts
                        ?: throw IllegalAccessException()
                    else -> ObjectConverter.getAdapter(Contexts::class.java)?.adapter?.fromJson(JSONObject("{}")) as? Contexts
                        ?: throw IllegalAccessException()
                }
            },
        )
    }
}
