/*
 * Converts GalaxyStoreReferrerDetails, a referrer and two timestamps in seconds, to and from JSON.
 * Reading uses org.json's opt getters, so a missing referrer becomes an empty string and a missing
 * or non-numeric timestamp becomes 0 instead of failing.
 */
package network.body.serializers

import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.event.network.body.GalaxyStoreReferrerDetails
import org.json.JSONObject

class GalaxyStoreReferrerDetailsAdapter : JsonAdapter<GalaxyStoreReferrerDetails>() {

    override fun toJson(src: GalaxyStoreReferrerDetails): JSONObject {
        return newJsonObject().apply {
            put(key("referrer"), src.referrer)
            put(key("referrerClickTimestampSeconds"), src.referrerClickTimestampSeconds)
            put(
                key("installBeginTimestampSeconds"),
                src.installBeginTimestampSeconds
            )
        }
    }

    override fun fromJson(jsonObject: JSONObject): GalaxyStoreReferrerDetails {
        return GalaxyStoreReferrerDetails(
            jsonObject.optString(key("referrer")),
            jsonObject.optLong(key("referrerClickTimestampSeconds")),
            jsonObject.optLong(key("installBeginTimestampSeconds"))
        )
    }
}
