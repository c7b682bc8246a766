/*
 * Builds, caches and tears down one module handle that registers, keyed by interface type, the
 * SDK's preference stores, context and info objects, session timer, user and analytics trackers,
 * inference service and lifecycle listener. load either returns the cached handle or builds a new
 * one through ModuleFactory and caches it, and unload closes it and drops the reference. Each
 * factory captures the context and moduleConfig of the load call that built the handle. prepare
 * finds its store through ServiceLocator rather than through the handle, so it only works after
 * the handle has been added to the registry, which SdkController.start does before calling
 * prepare.
 */
package ai.lorletro.core

import ai.lorletro.LorletroOption
import ai.lorletro.inference.HttpInferenceService
import ai.lorletro.inference.InferenceService
import ai.lorletro.lifecycle.LorletroLifecycleHandler
import ai.lorletro.lifecycle.LifecycleListener
import ai.lorletro.preference.PreferenceSessionTimings
import ai.lorletro.preference.PreferenceStatsStore
import ai.lorletro.preference.PreferenceStore
import ai.lorletro.preference.PreferenceStoreImpl
import ai.lorletro.preference.SessionTimings
import ai.lorletro.preference.SettingsStore
import app.prefs.PreferenceStorage
import ai.lorletro.core.storage.preference.PreferenceStore as PreferenceDatabaseStore
import ai.lorletro.tracking.AdImpressionTracker
import ai.lorletro.tracking.CreditSpendTracker
import ai.lorletro.tracking.LevelTracker
import ai.lorletro.tracking.OrderTracker
import ai.lorletro.tracking.EventCountTracker
import ai.lorletro.tracking.StageTracker
import ai.lorletro.tracking.StageStartTracker
import ai.lorletro.tracking2.AggregatedTracker
import ai.lorletro.tracking2.AnalyticsTracker
import ai.lorletro.tracking2.ContextStore
import ai.lorletro.tracking2.ContextsBuilder
import ai.lorletro.tracking2.ContextsBuilderImpl
import ai.lorletro.tracking2.InferenceFilter
import ai.lorletro.tracking2.InferenceRequester
import ai.lorletro.tracking2.SdkContextStore
import ai.lorletro.tracking2.SdkInfo
import ai.lorletro.tracking2.SdkInfoImpl
import ai.lorletro.tracking2.SessionTimer
import ai.lorletro.tracking2.SessionTimerImpl
import ai.lorletro.tracking2.UserTracker
import ai.lorletro.tracking2.UserTrackerImpl
import app.modules.ServiceLocator
import app.modules.ModuleDefinition
import app.modules.ModuleFactory
import app.modules.ModuleHandle
import sdk.base.common.network.http.HttpClient
import lorletro.sdk.core.common.log.Logger
import lorletro.sdk.core.common.module.ModuleLoader
import android.content.Context

/**
 * Holds at most one module handle at a time. A later load reuses it until unload clears it.
 */
object LifecycleModule : ModuleLoader<LorletroOption> {

    /**
     * Null before the first load and after unload; load tests it to choose between reusing and
     * building.
     */
    private var cachedModule: ModuleHandle? = null

    override fun load(context: Context, moduleConfig: LorletroOption): ModuleHandle {
        // A repeat call ignores both arguments, so load(ctx, a) followed by load(ctx, b) returns
        // the handle whose factories captured ctx and a.
        return cachedModule?.also { Logger.log("LifecycleModule is already load") } ?: run {
            // Registers the SDK's stores, trackers and services
            ModuleFactory.create {
                // The database store is named by moduleConfig.name, and the three
                // preference-backed stores below all read through this single PreferenceStorage
                // definition.
                definitions.add(ModuleDefinition(PreferenceStorage::class.java, {
                    PreferenceDatabaseStore(context, moduleConfig.name)
                }))

                // PreferenceStorage is looked up in ServiceLocator.registry when this factory
                // runs, not when the module is built.
                definitions.add(ModuleDefinition(PreferenceStore::class.java, {
                    PreferenceStoreImpl(
                        ServiceLocator.get(PreferenceStorage::class.java)
                    )
                }))

                // SettingsStore is served by PreferenceStatsStore over the shared storage, and
                // prepare reads and writes installTimestamp through it.
                definitions.add(ModuleDefinition(SettingsStore::class.java, {
                    PreferenceStatsStore(
                        ServiceLocator.get(PreferenceStorage::class.java)
                    )
                }))

                definitions.add(ModuleDefinition(SessionTimings::class.java, {
                    PreferenceSessionTimings(
                        ServiceLocator.get(PreferenceStorage::class.java)
                    )
                }))

                // These registrations take no arguments from load, so their instances do not
                // depend on the context or moduleConfig.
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

                // Seven trackers are registered as one AnalyticsTracker, and the order of this
                // list is the order in which AggregatedTracker receives them.
                definitions.add(ModuleDefinition(AnalyticsTracker::class.java, {
                    AggregatedTracker(
                        listOf(
                            EventCountTracker(),
                            LevelTracker(),
                            StageStartTracker(),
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

                // A new HttpClient is created each time this factory runs, not once per module.
                definitions.add(ModuleDefinition(InferenceService::class.java, {
                    // The name and token come from the moduleConfig of the first load call.
                    HttpInferenceService(moduleConfig.name, moduleConfig.token, HttpClient())
                }))

                definitions.add(ModuleDefinition(LifecycleListener::class.java, {
                    LorletroLifecycleHandler()
                }))
            }.also { cachedModule = it }
        }
    }

    /**
     * Does nothing before load or after unload. Once a value is stored, later launches never
     * overwrite it.
     */
    override fun prepare() {
        // The handle is only a guard here: SettingsStore comes from ServiceLocator, so the handle
        // must already be registered when this runs.
        cachedModule?.also {
            // Stores the current time only when none was stored before
            val settingsStore = ServiceLocator.get(SettingsStore::class.java)
            if (settingsStore.installTimestamp == null) settingsStore.installTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * Closing and then clearing lets the next load build a fresh handle. Calling it twice, or
     * before load, is a no-op.
     */
    override fun unload() {
        // The safe call makes a second unload, or one before any load, a no-op, and setting the
        // field to null afterwards lets load build again.
        cachedModule?.close()
        cachedModule = null
    }
}
