/*
 * Converts an EventBody to and from a JSONObject, one key per field. Nested app, device, user and
 * event-data objects are delegated to the adapters ObjectConverter holds for their classes.
 * fromJson throws IllegalAccessException when a nested object it reads has no registered adapter
 * or parses to another type. Scalars use org.json's opt readers, which return defaults for absent
 * keys, and absent appInfo or deviceInfo objects are rebuilt from an empty object.
 */
package network.body.serializers

import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.json.JsonDecoder
import co.ab180.core.common.parser.util.JsonMapConverter
import co.ab180.core.common.parser.util.readMap
import co.ab180.core.event.network.body.AppInfo
import co.ab180.core.event.network.body.DeviceInfo
import co.ab180.core.event.network.body.EventBody
import co.ab180.core.event.network.body.EventData
import co.ab180.core.event.network.body.UserInfo
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.KClass

internal class EventBodyAdapter : JsonAdapter<EventBody>() {

    override fun toJson(src: EventBody): JSONObject {
        return newJsonObject().apply {
            put(key("uuid"), src.uuid)
            put(key("sdkVersion"), src.sdkVersion)
            put(key("platform"), src.platform)
            put(key("appInfo"), ObjectConverter.toJson(src.appInfo))
            put(key("deviceInfo"), ObjectConverter.toJson(src.deviceInfo))
            // A null userInfo, eventData or internal is passed to put as null, which in org.json
            // removes the key, so those fields are simply absent from the output.
            put(key("userInfo"), src.userInfo?.let { ObjectConverter.toJson(it) })
            put(key("eventData"), src.eventData?.let { ObjectConverter.toJson(it) })
            put(key("eventTimestamp"), src.eventTimestamp)
            put(key("internal"), src.internal?.let { JsonMapConverter.toJson<String, Any>(it) })
        }
    }

    override fun fromJson(jsonObject: JSONObject): EventBody {
        return EventBody(
            jsonObject.optString(key("uuid")),
            jsonObject.optString(key("sdkVersion")),
            jsonObject.optString(key("platform")),
            jsonObject.optJSONObject(key("appInfo"))?.let {
                ObjectConverter.getAdapter(AppInfo::class.java)?.adapter?.fromJson(it) as? AppInfo
                    ?: throw IllegalAccessException()
            } ?: run {
                // Missing object: build one from an empty JSON object
                val type: KClass<*> = AppInfo::class
                // type is fixed to AppInfo::class, so neither Map nor List matches and the else
                // branch asks the AppInfo adapter to build a value from an empty object, giving
                // the constructor the non-null appInfo it needs.
                when (type) {
                    Map::class -> JsonDecoder.toMap(JSONObject("{}")) as AppInfo
                    List::class -> JsonDecoder.toList(JSONArray("{}")) as? AppInfo
                        ?: throw IllegalAccessException()
                    else -> ObjectConverter.getAdapter(AppInfo::class.java)?.adapter?.fromJson(JSONObject("{}")) as? AppInfo
                        ?: throw IllegalAccessException()
                }
            },
            jsonObject.optJSONObject(key("deviceInfo"))?.let {
                ObjectConverter.getAdapter(DeviceInfo::class.java)?.adapter?.fromJson(it) as? DeviceInfo
                    ?: throw IllegalAccessException()
            } ?: run {
                // Missing object: build one from an empty JSON object
                val type: KClass<*> = DeviceInfo::class
                // Same fallback as for appInfo: a body without deviceInfo gets whatever the
                // DeviceInfo adapter makes from an object with no keys.
                when (type) {
                    Map::class -> JsonDecoder.toMap(JSONObject("{}")) as DeviceInfo
                    List::class -> JsonDecoder.toList(JSONArray("{}")) as? DeviceInfo
                        ?: throw IllegalAccessException()
                    else -> ObjectConverter.getAdapter(DeviceInfo::class.java)?.adapter?.fromJson(JSONObject("{}")) as? DeviceInfo
                        ?: throw IllegalAccessException()
                }
            },
            jsonObject.optJSONObject(key("userInfo"))?.let {
                // userInfo and eventData have no fallback; optJSONObject gives null for an absent
                // or non-object value, and that null goes straight to the constructor.
                ObjectConverter.getAdapter(UserInfo::class.java)?.adapter?.fromJson(it) as? UserInfo
                    ?: throw IllegalAccessException()
            },
            jsonObject.optJSONObject(key("eventData"))?.let {
                ObjectConverter.getAdapter(EventData::class.java)?.adapter?.fromJson(it) as? EventData
                    ?: throw IllegalAccessException()
            },
            jsonObject.optLong(key("eventTimestamp")),
            jsonObject.readMap(key("internal"))
        )
    }
}
