/*
 * Starts and stops the SDK around ServiceLocator.registry. initialize must run first: it replaces
 * the registry's modules with two that expose the Application, the Context and the LorletroOption,
 * sets the log level, and calls start only when the SDK is enabled. start loads the four module
 * loaders with configs taken from the option, registers their handles and then runs each loader's
 * prepare. shutdown closes every Closeable definition, unloads the loaders and removes the
 * handles.
 */
package ai.lorletro.core

import ai.lorletro.LorletroOption
import ai.lorletro.module.LorletroModule
import app.modules.ModuleRegistry
import app.modules.ServiceLocator
import app.modules.ModuleDefinition
import app.modules.ModuleFactory
import app.modules.ModuleHandle
import lorletro.sdk.core.common.log.Logger
import lorletro.api.CoreModule
import lorletro.lifecycle.LifecycleModule as AppLifecycleModule
import android.app.Application
import android.content.Context
import java.io.Closeable

class SdkController : SdkLifecycle {

    /**
     * Set only in initialize; calling start or shutdown before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var container: ModuleRegistry
    /**
     * Holds the handles start loaded, so shutdown removes exactly these from the registry.
     */
    private val modules = mutableListOf<ModuleHandle>()

    private fun startSharedModules() {
        LifecycleModule.prepare()
        LorletroModule.prepare()
        AppLifecycleModule.prepare()
        CoreModule.prepare()
    }

    override fun start() {
        val context = container.findDefinition(Context::class.java)
        val option = container.findDefinition(LorletroOption::class.java)
        modules.add(LifecycleModule.load(context, option))
        // LorletroModule is loaded with no config.
        modules.add(LorletroModule.load(context, null))
        modules.add(AppLifecycleModule.load(context, option.lifecycleModuleConfig))
        modules.add(CoreModule.load(context, option.eventModuleConfig))
        // Registering comes before the prepare calls, because prepare looks services up through
        // ServiceLocator.
        container.addModules(modules)
        startSharedModules()
    }

    override fun initialize(application: Application, option: LorletroOption) {
        container = ServiceLocator.registry.apply {
            setModules(listOf(ModuleFactory.create {
                definitions.add(ModuleDefinition(Application::class.java, { application }))
                definitions.add(ModuleDefinition(Context::class.java, { application }))
            }, ModuleFactory.create {
                definitions.add(ModuleDefinition(LorletroOption::class.java, { option }))
            }))
        }
        Logger.configure(option.eventModuleConfig.logLevel)
        if(option.isSdkEnabled) start()
    }

    override fun shutdown() {
        // Closeables are closed while their modules are still registered, before the loaders
        // unload.
        container.findAllDefinitions(Closeable::class.java).forEach(Closeable::close)
        LifecycleModule.unload()
        LorletroModule.unload()
        CoreModule.unload()
        AppLifecycleModule.unload()
        container.removeModules(modules)
        modules.clear()
    }
}
