/*
 * Starts and stops event tracking by driving three injected components: a lifecycle listener, the
 * core tracker and a lifecycle tracker. Whether it counts as active depends only on the core
 * tracker's enabled flag.
 */
package ai.lorletro.dispatch

import ai.lorletro.LorletroOption
import ai.lorletro.lifecycle.LifecycleListener
import lorletro.api.Tracker
import app.modules.ServiceLocator
import lorletro.lifecycle.LifecycleTracker

class DefaultLifecycle : Lifecycle {

    private val option: LorletroOption by ServiceLocator.inject(LorletroOption::class.java)
    private val eventModule: Tracker by ServiceLocator.inject(Tracker::class.java)
    private val lifecycleTracker: LifecycleTracker by ServiceLocator.inject(LifecycleTracker::class.java)
    private val lifecycleListener: LifecycleListener by ServiceLocator.inject(LifecycleListener::class.java)

    override val isActive: Boolean
        get() = eventModule.isEnabled()

    override fun initialize() {
        // Auto-start is opt-in through the config; otherwise a caller must call start.
        if (option.eventModuleConfig.isAutoStartTrackingEnabled) {
            start()
        }
    }

    override fun start() {
        // The listener is registered before tracking starts, and stop unregisters it last, so it
        // covers the whole tracking span.
        lifecycleListener.register()
        eventModule.start()
        lifecycleTracker.start()
    }

    override fun stop() {
        eventModule.stop()
        lifecycleTracker.stop()
        lifecycleListener.unregister()
    }

    /**
     * Release does nothing and does not call stop, so tracking keeps running unless stop comes
     * first.
     */
    override fun release() {}
}
