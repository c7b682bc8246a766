package ai.lorletro.core

import ai.lorletro.LorletroOption
import ai.lorletro.inference.HttpInferenceService
import ai.lorletro.inference.InferenceService
import ai.lorletro.lifecycle.LorletroLifecycleHandler
import ai.lorletro.core.lifecycle.LifecycleListener
import ai.lorletro.preference.PreferenceSessionTimings
import ai.lorletro.preference.PreferenceStatsStore
import ai.lorletro.core.preference.PreferenceStore
import ai.lorletro.preference.PreferenceStoreImpl
import ai.lorletro.preference.SessionTimings
import ai.lorletro.preference.SettingsStore
import app.prefs.PreferenceStorage
import ai.lorletro.tracking.AdImpressionTracker
import ai.lorletro.tracking.CreditSpendTracker
import ai.lorletro.tracking.LevelTracker
import ai.lorletro.tracking.OrderTracker
import ai.lorletro.tracking.SessionTracker
import ai.lorletro.tracking.StageTracker
import ai.lorletro.tracking.StageTracker2
import ai.lorletro.tracking2.AggregatedTracker
import ai.lorletro.tracking2.AnalyticsTracker
import ai.lorletro.tracking2.ContextStore
import ai.lorletro.tracking2.ContextsBuilder
import ai.lorletro.tracking2.ContextsBuilderImpl
import ai.lorletro.core.tracking2.InferenceFilter
import ai.lorletro.tracking2.InferenceRequester
import ai.lorletro.tracking2.SdkContextStore
import ai.lorletro.tracking2.SdkInfo
import ai.lorletro.tracking2.SdkInfoImpl
import ai.lorletro.tracking2.SessionTimer
import ai.lorletro.tracking2.SessionTimerImpl
import ai.lorletro.tracking2.UserTracker
import ai.lorletro.tracking2.UserTrackerImpl
import lorletro.sdk.runtime.common.di.ContainerHolder
import lorletro.sdk.runtime.common.di.ModuleContainer
import app.modules.ModuleDefinition
import app.modules.ModuleFactory
import app.modules.ModuleHandle
import lorletro.sdk.runtime.common.http.HttpClient
import lorletro.sdk.runtime.common.log.Logger
import lorletro.sdk.runtime.common.module.ModuleLoader
import android.content.Context

/**
 * Holds at most one module handle at a time. A later create reuses it until release clears it.
 */
object LifecycleModule : ModuleLoader<LorletroOption> {

    private var cachedModule: ModuleHandle? = null

    override fun create(context: Context, moduleConfig: LorletroOption): ModuleHandle {
        // A repeat call returns the cached handle and ignores the new context and moduleConfig. It
        // only logs.
        return cachedModule?.also { Logger.log("LifecycleModule is already load") } ?: run {
            // Registers the SDK's stores, trackers and services
            ModuleFactory.create {
                // Every factory here captures the context and moduleConfig of the first call that
                // built this handle.
                definitions.add(ModuleDefinition(PreferenceStorage::class.java, {
                    PreferenceStorage(context, moduleConfig.name)
                }))

                // PreferenceStorage is looked up in ContainerHolder.current when this factory
                // runs, not when the module is built.
                definitions.add(ModuleDefinition(PreferenceStore::class.java, {
                    PreferenceStoreImpl(
                        ModuleContainer.of(ContainerHolder.current).get<PreferenceStorage>()
                    )
                }))

                // SettingsStore, PreferenceStore and SessionTimings all resolve the same
                // PreferenceStorage type, set up with moduleConfig.name.
                definitions.add(ModuleDefinition(SettingsStore::class.java, {
                    PreferenceStatsStore(
                        ModuleContainer.of(ContainerHolder.current).get<PreferenceStorage>()
                    )
                }))

                definitions.add(ModuleDefinition(SessionTimings::class.java, {
                    PreferenceSessionTimings(
                        ModuleContainer.of(ContainerHolder.current).get<PreferenceStorage>()
                    )
                }))

                definitions.add(ModuleDefinition(ContextStore::class.java, {
                    SdkContextStore()
                }))

                definitions.add(ModuleDefinition(SdkInfo::class.java, {
                    SdkInfoImpl()
                }))

                definitions.add(ModuleDefinition(InferenceFilter::class.java, {
                    InferenceRequester()
                }))

                definitions.add(ModuleDefinition(SessionTimer::class.java, {
                    SessionTimerImpl()
                }))

                definitions.add(ModuleDefinition(UserTracker::class.java, {
                    UserTrackerImpl()
                }))

                // Each tracker is built once per AnalyticsTracker instance and passed to
                // AggregatedTracker in this list order.
                definitions.add(ModuleDefinition(AnalyticsTracker::class.java, {
                    AggregatedTracker(
                        listOf(
                            SessionTracker(),
                            LevelTracker(),
                            StageTracker2(),
                            StageTracker(),
                            OrderTracker(),
                            AdImpressionTracker(),
                            CreditSpendTracker()
                        )
                    )
                }))

                definitions.add(ModuleDefinition(ContextsBuilder::class.java, {
                    ContextsBuilderImpl()
                }))

                definitions.add(ModuleDefinition(InferenceService::class.java, {
                    // The name and token come from the moduleConfig of the first create call.
                    HttpInferenceService(moduleConfig.name, moduleConfig.token, HttpClient())
                }))

                definitions.add(ModuleDefinition(LifecycleListener::class.java, {
                    LorletroLifecycleHandler()
                }))
            }.also { cachedModule = it }
        }
    }

    /**
     * Does nothing before create or after release. Once a value is stored, later launches never
     * overwrite it.
     */
    override fun recordFirstLaunch() {
        cachedModule?.also {
            // Stores the current time only when none was stored before
            val settingsStore = ModuleContainer.of(ContainerHolder.current).get<SettingsStore>()
            if (settingsStore.getDuration() == null) settingsStore.setDuration(System.currentTimeMillis())
        }
    }

    /**
     * Closing and then clearing lets the next create build a fresh handle. Calling it twice, or
     * before create, is a no-op.
     */
    override fun release() {
        cachedModule?.close()
        cachedModule = null
    }
}
