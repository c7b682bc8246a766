/*
 * Gates every public SDK call behind two flags: initialized, which initialize(app, option) sets
 * once, and enabled, which the no-argument initialize() switches on and release() switches off.
 * Calls go through runIfEnabled or runOrDefault. Until both flags are true, these do nothing or
 * return false, after logging a warning. Once both are true, they forward to the matching member
 * of ModuleRegistry. Enabling runs delegate start, module setup, lifecycle initialize, then the
 * lifecycle provider update, and release undoes these steps in reverse.
 */
package ai.lorletro.core

import ai.lorletro.LorletroOption
import ai.lorletro.common.LorletroInference
import ai.lorletro.dispatch.LorletroFacade as LorletroApi
import ai.lorletro.dispatch.ModuleRegistry
import android.app.Application
import co.ab180.core.lifecycle.provider.SdkLifecycleProvider
import app.modules.ServiceLocator
import lorletro.sdk.core.common.log.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every call on delegate is skipped when it is null, so the facade also works without one.
 */
internal class LorletroFacade(private val delegate: SdkLifecycle? = null) : LorletroApi {

    private val initialized = AtomicBoolean(false)
    private val enabled = AtomicBoolean(false)
    /**
     * Each module member may be null. A call forwarded to a missing module then does nothing, and
     * the Boolean calls fall back to false.
     */
    private var modules = ModuleRegistry()

    private val application: Application by ServiceLocator.inject(Application::class.java)
    private val lifecycleProvider = SdkLifecycleProvider(LorletroInfo.NAME)

    /**
     * Checks initialized first, so an uninitialized call logs one warning and short-circuits
     * before isEnabled. Example: before initialize(app, option), isActive returns false without
     * touching modules.
     */
    private fun <T> runOrDefault(runnable: () -> T, defaultResult: T): T {
        if (!isInitialized() || !isEnabled())
            return defaultResult
        return runnable.invoke()
    }

    private fun runIfEnabled(runnable: () -> Unit) {
        if (!isInitialized() || !isEnabled())
            return
        runnable.invoke()
    }

    private fun isInitialized(): Boolean {
        val result = initialized.get()
        if (!result) Logger.warn("Lorletro is not initialized")
        return result
    }

    /**
     * Enable path. It requires a prior initialize(app, option), and getAndSet turns a second
     * enable into a logged no-op, so setUp runs once per enable.
     */
    override fun initialize() {
        if (!isInitialized()) return

        if (enabled.getAndSet(true)) {
            Logger.warn("Lorletro is already enabled")
            return
        }
        delegate?.start()
        modules.setUp()
        modules.lifecycle?.initialize()
        lifecycleProvider.updateEnabled(application, true)
        Logger.debug("Lorletro is enabled")
    }

    override fun release() {
        if (!isInitialized()) return

        // getAndSet(false) returns the old value, so only the call that actually clears the flag
        // runs the teardown below.
        if (!enabled.getAndSet(false)) {
            Logger.warn("Lorletro is already disabled")
            return
        }

        lifecycleProvider.updateEnabled(application, false)
        modules.lifecycle?.release()
        modules.tearDown()
        delegate?.shutdown()
        Logger.debug("Lorletro is disabled")
    }

    override fun start() {
        runIfEnabled {
            modules.lifecycle?.start()
        }
    }

    fun initialize(app: Application, option: LorletroOption) {
        // Only the first call proceeds. Later calls warn and leave the options from the first call
        // in effect.
        if (initialized.getAndSet(true)) {
            Logger.warn("Lorletro is already initialized")
            return
        }

        // enabled is set before setup and auto-start. With isSdkEnabled false, modules are not set
        // up here, and the auto-start call is dropped with a warning; setup happens later when
        // initialize() enables the SDK.
        enabled.set(option.isSdkEnabled)
        delegate?.initialize(app, option)

        lifecycleProvider.register(app, option.isSdkEnabled)
        Logger.debug("Lorletro is initialized")

        if (option.isSdkEnabled) {
            modules.setUp()
        }

        if (option.eventModuleConfig.isAutoStartTrackingEnabled) {
            Logger.debug("startTracking signal is sent automatically")
            start()
        }
    }

    override val isActive: Boolean get() = runOrDefault({
        modules.lifecycle?.isActive ?: false
    }, false)

    /**
     * Logs a warning each time it returns false, including when not initialized.
     */
    fun isEnabled(): Boolean {
        if (!isInitialized()) return false

        val result = enabled.get()
        if (!result) Logger.warn("Lorletro is not enabled")
        return result
    }

    override fun setProperty(key: String, value: Any?) = runIfEnabled {
        modules.propertySink?.setProperty(key, value)
    }

    override fun resetProperty(name: String) = runIfEnabled {
        modules.propertySink?.resetProperty(name)
    }

    override fun setSubProperty(key: String, subKey: String, value: Any?) = runIfEnabled {
        modules.propertySink?.setSubProperty(key, subKey, value)
    }

    override fun removeIdentityKey(key: String, name: String) = runIfEnabled {
        modules.identitySink?.removeIdentityKey(key, name)
    }

    override fun clearAll() = runIfEnabled {
        modules.propertySink?.clearAll()
    }

    override fun removeSubProperty(key: String, subKey: String) = runIfEnabled {
        modules.propertySink?.removeSubProperty(key, subKey)
    }

    override fun resetIdentity() = runIfEnabled {
        modules.identitySink?.resetIdentity()
    }

    override fun removeProperty(key: String) = runIfEnabled {
        modules.propertySink?.removeProperty(key)
    }

    override fun clearIdentityKey(key: String) = runIfEnabled {
        modules.identitySink?.clearIdentityKey(key)
    }

    override fun setIdentityValue(key: String, value: Any?) = runIfEnabled {
        modules.identitySink?.setIdentityValue(key, value)
    }

    override fun setIdentityKey(key: String, name: String, value: Any?) = runIfEnabled {
        modules.identitySink?.setIdentityKey(key, name, value)
    }

    override fun track(category: String, semanticAttributes: Map<String, Any?>?, customAttributes: Map<String, Any?>?) = runIfEnabled {
        modules.eventTracker?.track(category, semanticAttributes, customAttributes)
    }

    /**
     * False results both when the SDK is off and when no inference filter module is present, so
     * the caller cannot tell these apart.
     */
    override fun requestInference(inference: LorletroInference): Boolean = runOrDefault({
        modules.inferenceFilter?.requestInference(inference) ?: false
    }, false)

    override fun fetchDeviceUUID(onSuccess: ((String) -> Unit)?, onError: ((Throwable) -> Unit)?): Boolean =
        runOrDefault({
            modules.deviceUuidFetcher?.fetchDeviceUUID(onSuccess, onError) ?: false
        }, false)

    override fun stop() = runIfEnabled {
        modules.lifecycle?.stop()
    }
}
