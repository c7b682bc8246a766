/*
 * Converts a SuggestedInference to and from a JSONObject with action and parameters entries. The
 * action is read with getString, so a missing action makes fromJson throw a JSONException. The
 * parameters map is read with readMap and is written through JsonMapConverter only when it is
 * non-null.
 */
package ai.lorletro.contexts

import ai.lorletro.internal.network.response.SuggestedInference
import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.util.JsonMapConverter
import co.ab180.core.common.parser.util.readMap
import org.json.JSONObject

class SuggestedInferenceJsonParser : JsonAdapter<SuggestedInference>() {
    override fun toJson(src: SuggestedInference): JSONObject {
        val json = newJsonObject()
        json.put(key("action"), src.action)
        json.put(key("parameters"), src.parameters?.let { JsonMapConverter.toJsonObject(it) })

        return json
    }

    override fun fromJson(jsonObject: JSONObject): SuggestedInference {
        return SuggestedInference(
            action = jsonObject.getString(key("action")),
            parameters = jsonObject.readMap(key("parameters")),
        )
    }
}
