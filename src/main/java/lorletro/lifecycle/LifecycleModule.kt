/*
 * Builds the lifecycle module handle once and caches it. The first load registers factory
 * definitions for the tracker, state store, tracker store and session tracker. Later loads return
 * the cached handle with a warning and ignore their context and config. unload closes the handle
 * and clears the cache, so the next load builds a fresh one.
 */
package lorletro.lifecycle

import app.modules.ModuleDefinition
import app.modules.ModuleHandle
import app.modules.ModuleFactory
import lorletro.sdk.core.common.log.Logger
import lorletro.sdk.core.common.module.ModuleLoader
import app.prefs.PreferenceDatabase
import lorletro.lifecycle.session.SessionTracker
import lorletro.lifecycle.session.SessionTrackerImpl
import lorletro.lifecycle.session.TrackerStore
import lorletro.lifecycle.session.TrackerStoreImpl
import lorletro.lifecycle.state.StateStore
import lorletro.lifecycle.state.StateStoreImpl
import session.store.SharedPrefsSessionStore
import android.content.Context
import java.io.Closeable
import java.io.IOException

@Suppress("SpellCheckingInspection")
object LifecycleModule : ModuleLoader<LifecycleModuleConfig> {

    /**
     * Cached handle from the first load; null before any load and after unload.
     */
    private var instance: ModuleHandle? = null

    override fun load(context: Context, moduleConfig: LifecycleModuleConfig): ModuleHandle =
        when (val current = instance) {
            null -> ModuleFactory.create { module ->
                val trackerDefinition = ModuleDefinition(LifecycleTrackerImpl::class.java, { LifecycleTrackerImpl() })
                module.definitions.add(trackerDefinition)
                // Registers the same tracker definition under LifecycleTracker and Closeable as
                // well.
                trackerDefinition.bind(arrayOf(LifecycleTracker::class, Closeable::class))

                val stateStoreDefinition = ModuleDefinition(StateStore::class.java, {
                    // The database and store capture the context and config name from the load
                    // call that built the handle.
                    val database = PreferenceDatabase(
                        context,
                        "lorletro",
                        moduleConfig.name,
                        "lifecycle_preference"
                    )
                    val store = SharedPrefsSessionStore(context)
                    StateStoreImpl(
                        database,
                        store
                    )
                })
                module.definitions.add(stateStoreDefinition)

                val trackerStoreDefinition = ModuleDefinition(TrackerStore::class.java, { TrackerStoreImpl() })
                module.definitions.add(trackerStoreDefinition)

                val sessionTrackerDefinition = ModuleDefinition(SessionTracker::class.java, {
                    // The timeout comes from the config; by default it is 300 seconds, or 300000
                    // ms.
                    SessionTrackerImpl(moduleConfig.sessionTimeoutMillis)
                })
                module.definitions.add(sessionTrackerDefinition)
            }.also { instance = it }
            else -> current.apply { Logger.warn("LifecycleModule is already load") }
        }

    override fun prepare() {}

    @Throws(IOException::class)
    override fun unload() {
        // If close throws IOException, the next line is skipped and the handle stays cached.
        instance?.close()
        instance = null
    }
}
