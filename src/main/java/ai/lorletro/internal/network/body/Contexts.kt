/*
 * Holds one immutable snapshot of context values grouped by the inline section comments: app and
 * SDK, locale, timestamps, session totals, level, stage starts and finishes, ad and purchase
 * revenue, currencies, event counts and user attributes. Each property is tied to a JSON key
 * through @JsonField. Several keys differ from their property names: sdkVersion is
 * "lorletroSdkVersion", sdkAttributes is "lorletroSdkAttributes", countryCode is "country",
 * platform is "os" and languageCode is "language". Renaming a Kotlin property therefore leaves the
 * JSON unchanged, but editing a key string changes the wire format.
 */
package ai.lorletro.internal.network.body

import ai.lorletro.contexts.ContextsJsonParser
import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith

/**
 * RuleWith names ContextsJsonParser as the parser class for this type. These Long fields are
 * non-null and must always be supplied: currentTimestamp, installTimestamp, eventIapCount,
 * eventCount and the five session fields. Every other field may be null. The values in the
 * sdkAttributes and attributes maps are star-projected, so their value types are not checked here.
 * Most per-stage and per-ad fields are maps keyed by String. Because this is a data class, copy
 * can replace a single field, and equals compares every field, including the contents of each map.
 */
@RuleWith(ContextsJsonParser::class)
internal data class Contexts(
    @JsonField("appVersion")
    val appVersion: String?,
    @JsonField("lorletroSdkVersion")
    val sdkVersion: String?,
    @JsonField("lorletroSdkAttributes")
    val sdkAttributes: Map<String, *>?,
    @JsonField("country")
    val countryCode: String?,
    @JsonField("os")
    val platform: String?,
    @JsonField("timezone")
    val timezone: String?,
    @JsonField("language")
    val languageCode: String?,
    @JsonField("currentTimestamp")
    val currentTimestamp: Long,
    @JsonField("installTimestamp")
    val installTimestamp: Long,
    @JsonField("externalUserId")
    val externalUserId: String?,

    //SessionData
    // start timestamp in current session
    @JsonField("sessionStartTimestamp")
    val sessionStartTimestamp: Long,
    @JsonField("sessionCount")
    val sessionCount: Long,
    @JsonField("sessionSumSec")
    val sessionSumSec: Long,
    @JsonField("sessionAvgSec")
    val sessionAvgSec: Long,
    @JsonField("sessionMaxSec")
    val sessionMaxSec: Long,

    //LevelAchieve
    // maximum level
    // last timestamp achieved the level
    @JsonField("currentLevel")
    val currentLevel: Long?,
    @JsonField("maxLevel")
    val maxLevel: Long?,
    @JsonField("lastEventAchieveLevelTimestamp")
    val lastEventAchieveLevelTimestamp: Long?,

    //StageStarted
    @JsonField("currentStartedStages")
    val currentStartedStages: Map<String, Long>?,
    @JsonField("maxStartedStages")
    val maxStartedStages: Map<String, Long>?,
    @JsonField("lastEventStartedStageAttributes")
    val lastEventStartedStageAttributes: Map<String, String>?,
    @JsonField("lastEventStartedStageTimestamps")
    val lastEventStartedStageTimestamps: Map<String, Long>?,
    @JsonField("inSessionLastEventStartedStageTimestamps")
    val inSessionLastEventStartedStageTimestamps: Map<String, Long>?,
    @JsonField("eventStartedStageCounts")
    val eventStartedStageCounts: Map<String, Long>?,

    //StageFinished
    @JsonField("currentFinishedStages")
    val currentFinishedStages: Map<String, Long>?,
    @JsonField("maxFinishedStages")
    val maxFinishedStages: Map<String, Long>?,
    @JsonField("lastEventFinishedStageAttributes")
    val lastEventFinishedStageAttributes: Map<String, String>?,
    @JsonField("lastEventFinishedStageTimestamps")
    val lastEventFinishedStageTimestamps: Map<String, Long>?,
    @JsonField("inSessionLastEventFinishedStageTimestamps")
    val inSessionLastEventFinishedStageTimestamps: Map<String, Long>?,
    @JsonField("eventFinishedStageCounts")
    val eventFinishedStageCounts: Map<String, Long>?,

    //Total stage
    @JsonField("currentTotalFinishedStages")
    val currentTotalFinishedStages: Map<String, Long>?,

    //AdRevenue
    //// ecpm 값
    //// ecpm 값의 통화 단위
    @JsonField("lastEcpmValues")
    val lastEcpmValues: Map<String, Double>?,
    @JsonField("lastEcpmCurrencies")
    val lastEcpmCurrencies: Map<String, String>?,
    @JsonField("eventIaaCounts")
    val eventIaaCounts: Map<String, Long>?,
    @JsonField("lastEventIaaTimestamps")
    val lastEventIaaTimestamps: Map<String, Long>?,
    @JsonField("inSessionLastEventIaaTimestamps")
    val inSessionLastEventIaaTimestamps: Map<String, Long>?,

    //IapRevenue
    @JsonField("eventIapCount")
    val eventIapCount: Long,
    @JsonField("lastEventIapTimestamp")
    val lastEventIapTimestamp: Long?,
    @JsonField("inSessionLastEventIapTimestamp")
    val inSessionLastEventIapTimestamp: Long?,

    //EconomyState
    @JsonField("currentHardCurrencies")
    val currentHardCurrencies: Map<String, String>?,
    @JsonField("currentSoftCurrencies")
    val currentSoftCurrencies: Map<String, String>?,

    //event count
    //// event last timestamp
    @JsonField("eventCount")
    val eventCount: Long,
    @JsonField("lastEventTimestamp")
    val lastEventTimestamp: Long?,

    //User Attributes
    @JsonField("attributes")
    val attributes: Map<String, *>?,
)
