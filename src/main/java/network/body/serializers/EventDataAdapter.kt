/*
 * Maps EventData to and from JSON with one key per field. The session fields use org.json's opt
 * readers and fall back to defaults, the remaining scalars go through the readString and readLong
 * helpers, and the three nested objects (two kinds of install referrer data and goal data) go
 * through the adapters registered in ObjectConverter.
 */
package network.body.serializers

import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.util.readLong
import co.ab180.core.common.parser.util.readString
import co.ab180.core.event.network.body.EventData
import co.ab180.core.event.network.body.GoalData
import co.ab180.core.event.network.body.InstallReferrerData
import co.ab180.core.event.network.body.MetaInstallReferrerData
import org.json.JSONObject

internal class EventDataAdapter : JsonAdapter<EventData>() {

    override fun toJson(src: EventData): JSONObject {
        return newJsonObject().apply {
            put(key("sessionId"), src.sessionId)
            put(key("sessionStartTimestamp"), src.sessionStartTimestamp)
            put(key("sessionTimeoutMillis"), src.sessionTimeoutMillis)
            put(key("triggeredBy"), src.triggeredBy)
            put(key("installTimestamp"), src.installTimestamp)
            put(key("installBeginTimestamp"), src.installBeginTimestamp)
            // A null nested value is passed to put as null, which in org.json removes the key, so
            // the output omits it rather than writing JSON null.
            put(key("metaInstallReferrerData"), src.metaInstallReferrerData?.let { ObjectConverter.toJson(it) })
            put(key("installReferrerData"), src.installReferrerData?.let { ObjectConverter.toJson(it) })
            put(key("appStorePackageName"), src.appStorePackageName)
            put(key("goalData"), src.goalData?.let { ObjectConverter.toJson(it) })
        }
    }

    override fun fromJson(jsonObject: JSONObject): EventData {
        // Constructor arguments are positional and must keep this order; sessionStartTimestamp and
        // sessionTimeoutMillis read as 0 when their keys are absent.
        return EventData(
            jsonObject.optString(key("sessionId")),
            jsonObject.optLong(key("sessionStartTimestamp")),
            jsonObject.optLong(key("sessionTimeoutMillis")),
            jsonObject.readString(key("triggeredBy")),
            jsonObject.readLong(key("installTimestamp")),
            jsonObject.readLong(key("installBeginTimestamp")),
            jsonObject.optJSONObject(key("metaInstallReferrerData"))?.let {
                // A nested object that is present but that the registered adapter can't turn into
                // the expected type aborts the whole parse with IllegalAccessException; an absent
                // one just yields null.
                ObjectConverter.getAdapter(MetaInstallReferrerData::class.java)?.adapter?.fromJson(it) as? MetaInstallReferrerData
                    ?: throw IllegalAccessException()
            },
            jsonObject.optJSONObject(key("installReferrerData"))?.let {
                ObjectConverter.getAdapter(InstallReferrerData::class.java)?.adapter?.fromJson(it) as? InstallReferrerData
                    ?: throw IllegalAccessException()
            },
            jsonObject.readString(key("appStorePackageName")),
            jsonObject.optJSONObject(key("goalData"))?.let {
                ObjectConverter.getAdapter(GoalData::class.java)?.adapter?.fromJson(it) as? GoalData
                    ?: throw IllegalAccessException()
            },
        )
    }
}
