/*
 * Maps an EventPieceHeader's signature, timestamp and secretId to and from JSON keys of the same
 * names, reading every field with readString.
 */
package network.body.serializers

import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.util.readString
import co.ab180.core.event.network.body.EventPieceHeader
import org.json.JSONObject

class EventPieceHeaderAdapter : JsonAdapter<EventPieceHeader>() {

    override fun toJson(src: EventPieceHeader): JSONObject {
        return newJsonObject().apply {
            put(key("signature"), src.signature)
            put(key("timestamp"), src.timestamp)
            put(key("secretId"), src.secretId)
        }
    }

    override fun fromJson(jsonObject: JSONObject): EventPieceHeader {
        // Argument order must match the EventPieceHeader constructor: signature, then timestamp,
        // then secretId.
        return EventPieceHeader(
            jsonObject.readString(key("signature")),
            jsonObject.readString(key("timestamp")),
            jsonObject.readString(key("secretId"))
        )
    }
}
