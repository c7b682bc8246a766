package lorletro.api

import lorletro.api.network.ApiService
import lorletro.api.network.ApiServiceImpl
import lorletro.api.runtime.Clock
import lorletro.api.runtime.ClockImpl
import lorletro.api.runtime.Lifecycle
import lorletro.api.runtime.LifecycleImpl
import lorletro.api.runtime.Metrics
import lorletro.api.runtime.MetricsImpl
import lorletro.api.runtime.Schedule
import lorletro.api.runtime.ScheduleImpl
import app.session.DeviceSessionRepository
import app.session.ReferrerSource
import app.analytics.store.AnalyticsStore
import app.analytics.store.DefaultAnalyticsStore
import app.analytics.store.EventStore
import lorletro.api.storage.EventStoreImpl
import lorletro.api.storage.database.EventStoreDatabase
import lorletro.api.storage.preferences.DeviceSharedPreferences
import lorletro.api.storage.preferences.InternalSharedPreferences
import lorletro.api.storage.preferences.UserSharedPreferences
import lorletro.tracker.store.TrackerStore
import lorletro.tracker.store.TrackerStoreImpl
import lorletro.util.di.DependencyResolutionException
import app.modules.ModuleDefinition
import app.modules.ModuleHandle
import lorletro.util.di.ModuleRegistry
import lorletro.util.di.binds
import lorletro.util.di.createModule
import lorletro.util.di.resolverOf
import lorletro.util.logging.Logger
import lorletro.util.module.ModuleLoader
import lorletro.util.serialization.JsonSerializer
import android.content.Context
import co.ab180.core.event.signature.SignerProvider
import java.io.Closeable
import java.io.IOException

object CoreModule: ModuleLoader<EventModuleConfig> {

    private var loadedModule: ModuleHandle? = null

    override fun initialize(context: Context, moduleConfig: EventModuleConfig): ModuleHandle {
        // A second call returns the first handle and ignores the new context and config.
        if (loadedModule !== null) {
            Logger.warn("CoreModule is already load")
            return loadedModule!!
        }

        // Signing credentials are set only when signatureInfo is present, and before any
        // definition is built.
        moduleConfig.signatureInfo?.let {
            SignerProvider.setCredentials(
                it.secretId,
                it.secretKey
            )
        }

        // Every definition supplies a factory lambda over the captured context and config rather
        // than a built instance.
        loadedModule = createModule {
            definitions.add(ModuleDefinition(EventModuleConfig::class.java, { moduleConfig }))

            definitions.add(ModuleDefinition(AnalyticsStore::class.java, {
                // All three preference files share the module name, so reset applies per module
                // name.
                DefaultAnalyticsStore(
                    DeviceSharedPreferences(context, moduleConfig.name),
                    UserSharedPreferences(context, moduleConfig.name),
                    InternalSharedPreferences(context, moduleConfig.name)
                )
            }))

            definitions.add(ModuleDefinition(EventStore::class.java, {
                // The database name combines the fixed "lorletro" prefix with the module name.
                EventStoreImpl(
                    EventStoreDatabase(context, "lorletro", moduleConfig.name)
                )
            }))

            definitions.add(ModuleDefinition(ReferrerSource::class.java, {
                DeviceSessionRepository()
            }))

            definitions.add(ModuleDefinition(ApiService::class.java, {
                ApiServiceImpl(
                    apiVersionCode = moduleConfig.name,
                    apiKey = moduleConfig.token,
                    apiServiceInfo = moduleConfig.apiServiceInfo,
                    payloadSerializer = JsonSerializer()
                )
            }))

            definitions.add(ModuleDefinition(Metrics::class.java, {
                MetricsImpl()
            }))
            definitions.add(ModuleDefinition(Schedule::class.java, {
                ScheduleImpl()
            }))
            definitions.add(ModuleDefinition(Lifecycle::class.java, {
                LifecycleImpl()
            }))
            definitions.add(ModuleDefinition(Clock::class.java, {
                ClockImpl()
            }))
            definitions.add(ModuleDefinition(TrackerStore::class.java, {
                TrackerStoreImpl()
            }))

            // The sender and the tracker are also resolvable through their interfaces and as Closeable
            val senderDefinition = ModuleDefinition(DefaultEventSender::class.java, {
                DefaultEventSender()
            })
            definitions.add(senderDefinition)
            senderDefinition.binds(arrayOf(EventSender::class, Closeable::class))

            val trackerDefinition = ModuleDefinition(DefaultTracker::class.java, {
                DefaultTracker()
            })
            definitions.add(trackerDefinition)
            trackerDefinition.binds(arrayOf(Tracker::class, Closeable::class))
        }

        return loadedModule!!
    }

    @Throws(DependencyResolutionException::class)
    override fun checkBackup() {
        // The loadedModule check runs first, so nothing is resolved before initialize.
        // AnalyticsStore is reset only when TrackerStore reports itself available.
        if (loadedModule != null && resolverOf(ModuleRegistry.container()).get(TrackerStore::class.java).isAvailable()) {
            Logger.debug("Handle no backup - reset all preferences")
            resolverOf(ModuleRegistry.container()).get(AnalyticsStore::class.java).reset()
        }
    }

    @Throws(IOException::class)
    override fun shutdown() {
        // If close throws IOException, loadedModule stays set and a later initialize returns the
        // same handle. After a clean close, the next initialize builds a new module.
        loadedModule?.close()
        loadedModule = null
    }

}
