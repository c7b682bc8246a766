package ai.lorletro.tracking2

import ai.lorletro.internal.network.body.Contexts
import ai.lorletro.preference.SettingsStore
import app.modules.ServiceLocator

/**
 * Collects the device, session, user and settings values sent with each inference request.
 */
internal class ContextsBuilderImpl : ContextsBuilder {
    private val configLazy = ServiceLocator.inject(SettingsStore::class.java)
    private val contextStoreLazy = ServiceLocator.inject(ContextStore::class.java)
    private val deviceInfoLazy = ServiceLocator.inject(SdkInfo::class.java)
    private val sessionLazy = ServiceLocator.inject(SessionTimer::class.java)
    private val userLazy = ServiceLocator.inject(UserTracker::class.java)

    private val config get() = configLazy.value
    private val contextStore get() = contextStoreLazy.value
    private val deviceInfo get() = deviceInfoLazy.value
    private val session get() = sessionLazy.value
    private val user get() = userLazy.value

    override fun buildContexts(isTrackingEnabled: Boolean): Contexts {
        // Arguments are positional, so their order must match the Contexts constructor. Inserting
        // or moving one shifts every field after it. A missing install timestamp or session start
        // is sent as 0. The external user ID is sent only when tracking is enabled. Session figures
        // are read live, so they include time still running at this call.
        return Contexts(
            deviceInfo.getAppVersion(),
            deviceInfo.getSdkIdentifier(),
            deviceInfo.getSdkAttributes(),
            deviceInfo.getCountryCode(),
            "android",
            deviceInfo.getTimezone(),
            deviceInfo.getLanguageCode(),
            System.currentTimeMillis(),
            config.installTimestamp ?: 0,
            if (isTrackingEnabled) user.getExternalUserId() else null,
            session.lastSessionStart ?: 0,
            session.sessionCount,
            session.totalDuration,
            session.averageDuration,
            session.longestSession,
            config.level,
            config.maxLevel,
            config.lastLevelTime,
            config.currentStartedStages,
            config.maxStartedStage,
            config.currentStage,
            config.startTimes,
            config.inSessionLastEventStartedStageTimestamps,
            config.eventStartedStageCounts,
            config.lastFinishedStage,
            config.maxFinishedStage,
            config.lastStageResult,
            config.stageFinishTimes,
            config.sessionStageFinishTimes,
            config.stageFinishCounts,
            config.totalFinishedStage,
            config.adRevenue,
            config.adCurrency,
            config.adImpressionCounts,
            config.lastAdImpressionTimes,
            config.sessionAdImpressionTimes,
            config.purchaseCount,
            config.lastPurchaseTime,
            config.sessionPurchaseTime,
            config.hardCurrency,
            config.softCurrency,
            config.eventCount,
            config.lastEventTime,
            contextStore.getAttributes(),
        )
    }
}
