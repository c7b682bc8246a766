package ai.lorletro.contexts

import ai.lorletro.core.attribute.toDoubleMap
import ai.lorletro.core.attribute.toLongMap
import ai.lorletro.core.attribute.toStringMap
import ai.lorletro.internal.network.body.Contexts

import co.ab180.core.common.parser.adapter.JsonAdapter
import co.ab180.core.common.parser.util.JsonMapConverter
import co.ab180.core.common.parser.util.getLong
import co.ab180.core.common.parser.util.getMap
import co.ab180.core.common.parser.util.getString

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields; each call builds or reads its own JSONObject. Both methods list the properties
 * by hand, so a property added to Contexts must be added to both.
 */
internal class ContextsJsonParser : JsonAdapter<Contexts>() {
    /**
     * In org.json, JSONObject.put throws JSONException for a null key or a non-finite double.
     */
    @Throws(IllegalAccessException::class, JSONException::class)
    override fun toJson(src: Contexts): JSONObject {
        val obj = newJsonObject()
        // The key here and the key fromJson reads come from the same literal passed through
        // jsonKey, so the two must stay spelled alike.
        obj.put("appVersion".jsonKey, src.appVersion)
        obj.put("sdkVersion".jsonKey, src.sdkVersion)
        // orEmpty turns a null sdkAttributes into an empty map, so this key is always written as a
        // JSON object, possibly {}. fromJson in turn falls back to emptyMap when getMap gives
        // nothing.
        obj.put("sdkAttributes".jsonKey, JsonMapConverter.toJsonObject(src.sdkAttributes.orEmpty()))
        obj.put("countryCode".jsonKey, src.countryCode)
        obj.put("platform".jsonKey, src.platform)
        obj.put("timezone".jsonKey, src.timezone)
        obj.put("languageCode".jsonKey, src.languageCode)
        obj.put("currentTimestamp".jsonKey, src.currentTimestamp)
        obj.put("installTimestamp".jsonKey, src.installTimestamp)
        obj.put("externalUserId".jsonKey, src.externalUserId)
        obj.put("sessionStartTimestamp".jsonKey, src.sessionStartTimestamp)
        obj.put("sessionCount".jsonKey, src.sessionCount)
        obj.put("sessionSumSec".jsonKey, src.sessionSumSec)
        obj.put("sessionAvgSec".jsonKey, src.sessionAvgSec)
        obj.put("sessionMaxSec".jsonKey, src.sessionMaxSec)
        obj.put("currentLevel".jsonKey, src.currentLevel)
        obj.put("maxLevel".jsonKey, src.maxLevel)
        obj.put("lastEventAchieveLevelTimestamp".jsonKey, src.lastEventAchieveLevelTimestamp)
        // A nullable map is converted only when present. A null map reaches put as null, which
        // org.json treats as removing the key, so an absent map is left out rather than written as
        // {}. On the way back, getMap's result is converted only when it is non-null, so the
        // property stays null.
        obj.put("currentStartedStages".jsonKey, src.currentStartedStages?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("maxStartedStages".jsonKey, src.maxStartedStages?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("lastEventStartedStageAttributes".jsonKey,
            src.lastEventStartedStageAttributes?.let { JsonMapConverter.toJsonObject(it) })
        obj.put("lastEventStartedStageTimestamps".jsonKey,
            src.lastEventStartedStageTimestamps?.let { JsonMapConverter.toJsonObject(it) })
        obj.put("inSessionLastEventStartedStageTimestamps".jsonKey,
            src.inSessionLastEventStartedStageTimestamps?.let { JsonMapConverter.toJsonObject(it) })
        obj.put("eventStartedStageCounts".jsonKey, src.eventStartedStageCounts?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("currentFinishedStages".jsonKey, src.currentFinishedStages?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("maxFinishedStages".jsonKey, src.maxFinishedStages?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("lastEventFinishedStageAttributes".jsonKey,
            src.lastEventFinishedStageAttributes?.let { JsonMapConverter.toJsonObject(it) })
        obj.put("lastEventFinishedStageTimestamps".jsonKey,
            src.lastEventFinishedStageTimestamps?.let { JsonMapConverter.toJsonObject(it) })
        obj.put("inSessionLastEventFinishedStageTimestamps".jsonKey,
            src.inSessionLastEventFinishedStageTimestamps?.let { JsonMapConverter.toJsonObject(it) })
        obj.put("eventFinishedStageCounts".jsonKey, src.eventFinishedStageCounts?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("currentTotalFinishedStages".jsonKey, src.currentTotalFinishedStages?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("lastEcpmValues".jsonKey, src.lastEcpmValues?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("lastEcpmCurrencies".jsonKey, src.lastEcpmCurrencies?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("eventIaaCounts".jsonKey, src.eventIaaCounts?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("lastEventIaaTimestamps".jsonKey, src.lastEventIaaTimestamps?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("inSessionLastEventIaaTimestamps".jsonKey, src.inSessionLastEventIaaTimestamps?.let {
            JsonMapConverter.toJsonObject(it)
        })
        // fromJson reads eventIapCount with optLong, so a missing key becomes 0. The two IAP
        // timestamps after it are read with getLong instead.
        obj.put("eventIapCount".jsonKey, src.eventIapCount)
        obj.put("lastEventIapTimestamp".jsonKey, src.lastEventIapTimestamp)
        obj.put("inSessionLastEventIapTimestamp".jsonKey, src.inSessionLastEventIapTimestamp)
        // Both currency maps are restored through toStringMap, the same conversion used for the
        // stage attribute maps.
        obj.put("currentHardCurrencies".jsonKey, src.currentHardCurrencies?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("currentSoftCurrencies".jsonKey, src.currentSoftCurrencies?.let {
            JsonMapConverter.toJsonObject(it)
        })
        obj.put("eventCount".jsonKey, src.eventCount)
        obj.put("lastEventTimestamp".jsonKey, src.lastEventTimestamp)
        // attributes is the one map that fromJson passes on exactly as getMap returns it, with no
        // typed conversion.
        obj.put("attributes".jsonKey, src.attributes?.let { JsonMapConverter.toJsonObject(it) })

        return obj
    }

    /**
     * Plain strings use optString and most plain numbers use optLong, which in org.json substitute
     * a default for a missing key. For example, a document without sessionCount yields
     * sessionCount = 0 rather than failing. Other values come through the getString, getLong and
     * getMap helpers. Each map is passed to its converter only when getMap returns non-null, and
     * sdkAttributes falls back to emptyMap. Arguments are passed by name, so their order need not
     * follow the constructor.
     */
    override fun fromJson(jsonObject: JSONObject): Contexts =
        Contexts(
            appVersion = jsonObject.optString("appVersion".jsonKey),
            sdkVersion = jsonObject.optString("sdkVersion".jsonKey),
            sdkAttributes = getMap(jsonObject, "sdkAttributes".jsonKey) ?: emptyMap<String, Any>(),
            countryCode = jsonObject.optString("countryCode".jsonKey),
            platform = jsonObject.optString("platform".jsonKey),
            timezone = jsonObject.optString("timezone".jsonKey),
            languageCode = jsonObject.optString("languageCode".jsonKey),
            currentTimestamp = jsonObject.optLong("currentTimestamp".jsonKey),
            installTimestamp = jsonObject.optLong("installTimestamp".jsonKey),
            externalUserId = getString(jsonObject, "externalUserId".jsonKey),
            sessionStartTimestamp = jsonObject.optLong("sessionStartTimestamp".jsonKey),
            sessionCount = jsonObject.optLong("sessionCount".jsonKey),
            sessionSumSec = jsonObject.optLong("sessionSumSec".jsonKey),
            sessionAvgSec = jsonObject.optLong("sessionAvgSec".jsonKey),
            sessionMaxSec = jsonObject.optLong("sessionMaxSec".jsonKey),
            currentLevel = getLong(jsonObject, "currentLevel".jsonKey),
            maxLevel = getLong(jsonObject, "maxLevel".jsonKey),
            lastEventAchieveLevelTimestamp = getLong(jsonObject,
                "lastEventAchieveLevelTimestamp".jsonKey),
            currentStartedStages = getMap(jsonObject, "currentStartedStages".jsonKey)?.toLongMap(),
            maxStartedStages = getMap(jsonObject, "maxStartedStages".jsonKey)?.toLongMap(),
            lastEventStartedStageAttributes = getMap(jsonObject,
                "lastEventStartedStageAttributes".jsonKey)?.toStringMap(),
            lastEventStartedStageTimestamps = getMap(jsonObject,
                "lastEventStartedStageTimestamps".jsonKey)?.toLongMap(),
            inSessionLastEventStartedStageTimestamps = getMap(
                jsonObject,
                "inSessionLastEventStartedStageTimestamps".jsonKey
            )?.toLongMap(),
            eventStartedStageCounts = getMap(jsonObject, "eventStartedStageCounts".jsonKey)?.toLongMap(),
            currentFinishedStages = getMap(jsonObject, "currentFinishedStages".jsonKey)?.toLongMap(),
            maxFinishedStages = getMap(jsonObject, "maxFinishedStages".jsonKey)?.toLongMap(),
            lastEventFinishedStageAttributes = getMap(jsonObject,
                "lastEventFinishedStageAttributes".jsonKey)?.toStringMap(),
            lastEventFinishedStageTimestamps = getMap(jsonObject,
                "lastEventFinishedStageTimestamps".jsonKey)?.toLongMap(),
            inSessionLastEventFinishedStageTimestamps = getMap(jsonObject,
                "inSessionLastEventFinishedStageTimestamps".jsonKey)?.toLongMap(),
            eventFinishedStageCounts = getMap(jsonObject,
                "eventFinishedStageCounts".jsonKey)?.toLongMap(),
            currentTotalFinishedStages = getMap(jsonObject,
                "currentTotalFinishedStages".jsonKey)?.toLongMap(),
            lastEcpmValues = getMap(jsonObject, "lastEcpmValues".jsonKey)?.toDoubleMap(),
            lastEcpmCurrencies = getMap(jsonObject, "lastEcpmCurrencies".jsonKey)?.toStringMap(),
            eventIaaCounts = getMap(jsonObject, "eventIaaCounts".jsonKey)?.toLongMap(),
            lastEventIaaTimestamps = getMap(jsonObject, "lastEventIaaTimestamps".jsonKey)?.toLongMap(),
            inSessionLastEventIaaTimestamps = getMap(jsonObject,
                "inSessionLastEventIaaTimestamps".jsonKey)?.toLongMap(),
            eventIapCount = jsonObject.optLong("eventIapCount".jsonKey),
            lastEventIapTimestamp = getLong(jsonObject, "lastEventIapTimestamp".jsonKey),
            inSessionLastEventIapTimestamp = getLong(jsonObject, "inSessionLastEventIapTimestamp".jsonKey),
            currentHardCurrencies = getMap(jsonObject, "currentHardCurrencies".jsonKey)?.toStringMap(),
            currentSoftCurrencies = getMap(jsonObject, "currentSoftCurrencies".jsonKey)?.toStringMap(),
            eventCount = jsonObject.optLong("eventCount".jsonKey),
            lastEventTimestamp = getLong(jsonObject, "lastEventTimestamp".jsonKey),
            attributes = getMap(jsonObject, "attributes".jsonKey)
        )
}
