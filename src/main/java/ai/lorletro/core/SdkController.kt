package ai.lorletro.core

import ai.lorletro.LorletroOption
import ai.lorletro.module.LorletroModule
import lorletro.sdk.runtime.common.di.ModuleContainer
import lorletro.sdk.runtime.common.di.ModuleContainerFactory
import app.modules.ModuleDefinition
import app.modules.ModuleFactory
import app.modules.ModuleHandle
import lorletro.sdk.runtime.common.log.Logger
import lorletro.api.CoreModule
import lorletro.sdk.runtime.lifecycle.AppLifecycleModule
import android.app.Application
import android.content.Context
import java.io.Closeable

class SdkController : SdkLifecycle {

    /**
     * Set only in initialize. Calling start or shutdown before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var container: ModuleContainer
    private val modules = mutableListOf<ModuleHandle>()

    /**
     * Runs only after every handle is registered, so container lookups made here can resolve.
     */
    private fun startSharedModules() {
        LifecycleModule.recordFirstLaunch()
        LorletroModule.recordFirstLaunch()
        AppLifecycleModule.prepare()
        CoreModule.checkBackup()
    }

    override fun start() {
        val context = ModuleContainer.of(container).get<Context>()
        val option = ModuleContainer.of(container).get<LorletroOption>()
        modules.add(LifecycleModule.create(context, option))
        // LorletroModule is loaded with no config.
        modules.add(LorletroModule.create(context, null))
        modules.add(AppLifecycleModule.load(context, option.lifecycleModuleConfig))
        modules.add(CoreModule.initialize(context, option.eventModuleConfig))
        // Registration waits until all four handles exist.
        modules.forEach(container::register)
        startSharedModules()
    }

    override fun initialize(application: Application, option: LorletroOption) {
        container = ModuleContainerFactory.create {
            add(ModuleFactory.create {
                // Application and Context resolve to the same instance.
                definitions.add(ModuleDefinition(Application::class.java, { application }))
                definitions.add(ModuleDefinition(Context::class.java, { application }))
            }, ModuleFactory.create {
                definitions.add(ModuleDefinition(LorletroOption::class.java, { option }))
            })
        }
        // The log level is set before start, so logging during module loading already uses it.
        Logger.configure(option.eventModuleConfig.logLevel)
        // When the SDK is disabled, no modules are loaded, but shutdown still runs its release
        // calls.
        if(option.isSdkEnabled) start()
    }

    override fun shutdown() {
        // Closeables are closed before the loaders release. Handles are unregistered last.
        container.getAll<Closeable>().forEach(Closeable::close)
        LifecycleModule.release()
        LorletroModule.release()
        CoreModule.shutdown()
        AppLifecycleModule.unload()
        modules.forEach { container.unregister(it) }
        // Clearing the list keeps a later start from registering stale handles a second time.
        modules.clear()
    }
}
