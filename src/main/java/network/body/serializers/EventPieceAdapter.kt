/*
 * Converts one EventPiece, made of a header object, a body and an integer category, to and from
 * JSON. The header is delegated to ObjectConverter in both directions, so the EventPieceHeader
 * adapter must be registered there; body and category are read with org.json opt getters.
 */
package network.body.serializers

import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.json.JsonDecoder
import co.ab180.core.event.network.body.EventPiece
import co.ab180.core.event.network.body.EventPieceHeader
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.KClass

class EventPieceAdapter : JsonAdapter<EventPiece>() {

    override fun toJson(src: EventPiece): JSONObject {
        return newJsonObject().apply {
            put(key("header"), ObjectConverter.toJson(src.header))
            put(key("body"), src.body)
            put(key("eventCategory"), src.eventCategory)
        }
    }

    override fun fromJson(jsonObject: JSONObject): EventPiece {
        return EventPiece(
            jsonObject.optJSONObject(key("header"))?.let {
                ObjectConverter.getAdapter(EventPieceHeader::class.java)?.adapter?.fromJson(it) as? EventPieceHeader
                    ?: throw IllegalAccessException()
            } ?: run {
                // Missing object: build one from an empty JSON object
                val type: KClass<*> = EventPieceHeader::class
                // This keeps the header non-null: with no header object, EventPieceHeader::class
                // matches neither Map nor List, so the adapter builds a header from an empty
                // object.
                when (type) {
                    Map::class -> JsonDecoder.toMap(JSONObject("{}")) as EventPieceHeader
                    List::class -> JsonDecoder.toList(JSONArray("{}")) as? EventPieceHeader
                        ?: throw IllegalAccessException()
                    else -> ObjectConverter.getAdapter(EventPieceHeader::class.java)?.adapter?.fromJson(JSONObject("{}")) as? EventPieceHeader
                        ?: throw IllegalAccessException()
                }
            },
            jsonObject.optString(key("body")),
            jsonObject.optInt(key("eventCategory"))
        )
    }
}
