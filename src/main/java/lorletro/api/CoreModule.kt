/*
 * Builds a single module handle that registers factories for the event SDK's stores, network
 * service, runtime helpers, sender and tracker, all configured from one EventModuleConfig. load
 * must run first: it stores the handle in loadedModule, which prepare checks before resolving
 * anything through ServiceLocator and which unload closes and clears. The storage-backed
 * definitions reuse the config name, so preferences and the event database are scoped to that
 * name. Signing credentials are passed to SignerProvider before any definition is registered.
 */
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
import app.modules.DefinitionNotFoundException
import app.modules.ModuleDefinition
import app.modules.ModuleHandle
import app.modules.ModuleFactory
import app.modules.ServiceLocator
import lorletro.sdk.core.common.log.Logger
import lorletro.sdk.core.common.module.ModuleLoader
import lorletro.util.serialization.JsonSerializer
import android.content.Context
import co.ab180.core.event.signature.SignerProvider
import java.io.Closeable
import java.io.IOException
import network.body.Identity

object CoreModule: ModuleLoader<EventModuleConfig> {

    /**
     * Holds the handle between load and unload. While it is non-null, later load calls return it
     * unchanged and ignore their new context and config.
     */
    private var loadedModule: ModuleHandle? = null

    override fun load(context: Context, moduleConfig: EventModuleConfig): ModuleHandle {
        // A second load with a different config still returns the first handle, and that config's
        // signatureInfo is never applied because the return comes before the credentials step.
        if (loadedModule !== null) {
            Logger.warn("CoreModule is already load")
            return loadedModule!!
        }

        // Credentials are set only when signatureInfo is present. A null value leaves
        // SignerProvider as it was.
        moduleConfig.signatureInfo?.let {
            SignerProvider.setCredentials(
                it.secretId,
                it.secretKey
            )
        }

        // Each definition pairs a class with a lambda that builds its instance. The lambdas
        // capture context and moduleConfig, so instances are built from the values passed to this
        // load.
        loadedModule = ModuleFactory.create {
            // The config itself is registered so that other components resolve the same object
            // that was passed to load.
            definitions.add(ModuleDefinition(EventModuleConfig::class.java, { moduleConfig }))

            // All three preference stores take moduleConfig.name, so two configs with different
            // names keep separate preferences.
            definitions.add(ModuleDefinition(AnalyticsStore::class.java, {
                DefaultAnalyticsStore(
                    InternalSharedPreferences(context, moduleConfig.name),
                    UserSharedPreferences(context, moduleConfig.name),
                    DeviceSharedPreferences(context, moduleConfig.name)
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
                // The config token becomes apiKey, and each run of this lambda creates a new
                // JsonSerializer.
                ApiServiceImpl(
                    appName = moduleConfig.name,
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
            // The persisted device UUID, read by inference payloads and event bodies.
            definitions.add(ModuleDefinition(Identity::class.java, { Identity }))

            // The sender and the tracker are also resolvable through their interfaces and as Closeable
            val senderDefinition = ModuleDefinition(DefaultEventSender::class.java, {
                DefaultEventSender()
            })
            definitions.add(senderDefinition)
            senderDefinition.bind(arrayOf(EventSender::class, Closeable::class))

            val trackerDefinition = ModuleDefinition(DefaultTracker::class.java, {
                DefaultTracker()
            })
            definitions.add(trackerDefinition)
            trackerDefinition.bind(arrayOf(Tracker::class, Closeable::class))
        }

        // Non-null here because create has just assigned it.
        return loadedModule!!
    }

    /**
     * The exception can come from either ServiceLocator lookup when TrackerStore or AnalyticsStore
     * cannot be resolved. load registers both.
     */
    @Throws(DefinitionNotFoundException::class)
    override fun prepare() {
        // The loadedModule check runs first, so nothing is resolved before load.
        // AnalyticsStore is reset only when TrackerStore reports itself available.
        if (loadedModule != null && ServiceLocator.get(TrackerStore::class.java).isAvailable()) {
            Logger.debug("Handle no backup - reset all preferences")
            ServiceLocator.get(AnalyticsStore::class.java).reset()
        }
    }

    @Throws(IOException::class)
    override fun unload() {
        // If close throws IOException, loadedModule stays set and a later load returns the
        // same handle. After a clean close, the next load builds a new module.
        loadedModule?.close()
        loadedModule = null
    }

}
