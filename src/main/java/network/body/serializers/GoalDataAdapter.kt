/*
 * Maps GoalData, a category plus two attribute maps, to and from JSON; the maps are written
 * through JsonMapConverter and read back with readMap.
 */
package network.body.serializers

import co.ab180.core.common.parser.util.JsonMapConverter
import co.ab180.core.common.parser.util.readMap
import co.ab180.core.common.parser.util.readString
import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.event.network.body.GoalData
import org.json.JSONObject

class GoalDataAdapter : JsonAdapter<GoalData>() {

    override fun toJson(src: GoalData): JSONObject {
        return newJsonObject().apply {
            put(key("category"), src.category)
            // A null attribute map is passed to put as null, which in org.json removes the key, so
            // the output omits that map entirely.
            put(key("semanticAttributes"), src.semanticAttributes?.let { JsonMapConverter.toJson<String, Any>(it) })
            put(key("customAttributes"), src.customAttributes?.let { JsonMapConverter.toJson<String, Any>(it) })
        }
    }

    override fun fromJson(jsonObject: JSONObject): GoalData {
        return GoalData(
            jsonObject.readString(key("category")),
            jsonObject.readMap(key("semanticAttributes")),
            jsonObject.readMap(key("customAttributes"))
        )
    }
}
