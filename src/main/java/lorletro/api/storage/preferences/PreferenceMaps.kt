package lorletro.api.storage.preferences

import android.content.SharedPreferences
import co.ab180.core.common.parser.json.JsonDecoder
import co.ab180.core.common.parser.json.JsonEncoder
import org.json.JSONObject

/**
 * The map stored as JSON text under key; empty when absent or unreadable.
 */
@Suppress("UNCHECKED_CAST")
internal fun SharedPreferences.getJsonMap(key: String): Map<String, Any> =
    getString(key, null)?.let {
        runCatching { JsonDecoder.fromJsonObject(JSONObject(it)) as Map<String, Any> }.getOrNull()
    } ?: emptyMap()

/**
 * Stores the map as JSON text under key; an empty map removes the key.
 */
internal fun SharedPreferences.putJsonMap(key: String, map: Map<String, Any>) {
    if (map.isEmpty()) edit().remove(key).apply()
    else edit().putString(key, JsonEncoder.toJsonObject(map).toString()).apply()
}
