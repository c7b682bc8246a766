/*
 * Converts an EventChunk, a list of EventPiece values under one events key, to and from JSON; each
 * piece is parsed by the EventPiece adapter looked up through ObjectConverter.
 */
package network.body.serializers

import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.util.JsonListConverter
import co.ab180.core.event.network.body.EventChunk
import co.ab180.core.event.network.body.EventPiece
import lorletro.sdk.core.common.log.Logger
import org.json.JSONObject

class EventChunkAdapter : JsonAdapter<EventChunk>() {

    override fun toJson(src: EventChunk): JSONObject {
        return newJsonObject().apply {
            put(key("events"), JsonListConverter.toJson(src.events))
        }
    }

    override fun fromJson(jsonObject: JSONObject): EventChunk {
        // The key is computed once so the error log names the same key that was read.
        val key = key("events")
        // A missing, non-array or empty events value skips parsing, and orEmpty then yields an
        // empty list, so the chunk is never built with null.
        return EventChunk(
            jsonObject.optJSONArray(key)
                ?.takeIf { it.length() != 0 }
                ?.run {
                    mutableListOf<EventPiece>().apply {
                        (0 until length()).forEach { index ->
                            try {
                                val item = getJSONObject(index)
                                add(
                                    ObjectConverter.getAdapter(EventPiece::class.java)?.adapter?.fromJson(item) as? EventPiece
                                        ?: throw IllegalAccessException()
                                )
                            } catch (e: Throwable) {
                                // A bad element is logged and dropped, not rethrown, so for an
                                // array holding an object, a string and an object the chunk keeps
                                // two pieces and one error is logged.
                                Logger.error("Failed to parse JSONObject at index $index in array '$key'")
                            }
                        }
                    }
                }.orEmpty()
        )
    }
}
