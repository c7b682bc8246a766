/*
 * Converts GoogleReferrerDetails to and from JSON: the referrer, click and install-begin
 * timestamps each in a client and a server form, an instant flag and an install version.
 */
package network.body.serializers

import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.util.readString
import co.ab180.core.event.network.body.GoogleReferrerDetails
import org.json.JSONObject

internal class GoogleReferrerDetailsAdapter : JsonAdapter<GoogleReferrerDetails>() {

    override fun toJson(src: GoogleReferrerDetails): JSONObject {
        return newJsonObject().apply {
            put(key("referrer"), src.referrer)
            put(key("referrerClickTimestampSeconds"), src.referrerClickTimestampSeconds)
            // Every timestamp key ends in Seconds; values are copied unchanged, with no unit
            // conversion in either direction.
            put(
                key("referrerClickTimestampServerSeconds"),
                src.referrerClickTimestampServerSeconds
            )
            put(
                key("installBeginTimestampSeconds"),
                src.installBeginTimestampSeconds
            )
            put(
                key("installBeginTimestampServerSeconds"),
                src.installBeginTimestampServerSeconds
            )
            put(key("googlePlayInstant"), src.googlePlayInstant)
            put(key("installVersion"), src.installVersion)
        }
    }

    override fun fromJson(jsonObject: JSONObject): GoogleReferrerDetails {
        // Missing keys never fail for the first six fields: optString gives an empty string,
        // optLong 0 and optBoolean false, so an empty object yields a value with googlePlayInstant
        // false.
        return GoogleReferrerDetails(
            jsonObject.optString(key("referrer")),
            jsonObject.optLong(key("referrerClickTimestampSeconds")),
            jsonObject.optLong(key("referrerClickTimestampServerSeconds")),
            jsonObject.optLong(key("installBeginTimestampSeconds")),
            jsonObject.optLong(key("installBeginTimestampServerSeconds")),
            jsonObject.optBoolean(key("googlePlayInstant")),
            jsonObject.readString(key("installVersion"))
        )
    }
}
