/*
 * Converts a RequestInferenceResult to and from a JSONObject holding one optional suggested
 * object. Both directions go through ObjectConverter, so an adapter for SuggestedInference must be
 * registered there. A missing or non-object suggested entry parses to null, while a present object
 * with no usable adapter throws IllegalAccessException.
 */
package ai.lorletro.contexts

import ai.lorletro.internal.network.response.RequestInferenceResult
import ai.lorletro.internal.network.response.SuggestedInference
import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.adapter.JsonAdapter
import org.json.JSONObject

class RequestInferenceResultJsonParser : JsonAdapter<RequestInferenceResult>() {
    override fun toJson(src: RequestInferenceResult): JSONObject {
        val json = newJsonObject()
        json.put(key("suggested"), src.suggested?.let { ObjectConverter.toJson(it) })

        return json
    }

    override fun fromJson(jsonObject: JSONObject): RequestInferenceResult {
        return RequestInferenceResult(
            suggested = jsonObject.optJSONObject(key("suggested"))?.let {
                ObjectConverter.getAdapter(SuggestedInference::class.java)?.adapter?.fromJson(it) as? SuggestedInference
                    ?: throw IllegalAccessException()
            }
        )
    }
}
