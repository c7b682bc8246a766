package lorletro.lifecycle

import app.modules.ServiceLocator
import lorletro.lifecycle.model.ApplicationState
import lorletro.lifecycle.model.LifecycleContext
import lorletro.lifecycle.model.LifecycleTrackingType
import lorletro.lifecycle.session.SessionTracker
import lorletro.lifecycle.session.TrackerStore
import lorletro.lifecycle.state.StateStore
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Consumes the lifecycle changes LifecycleDispatcher receives while started, works out their
 * tracking type from the stored state and the session timeout, and passes both to every listener.
 * Changes sent while stopped wait in the dispatcher until the next start.
 */
internal class LifecycleTrackerImpl : LifecycleTracker {

    private val stateStore: StateStore by ServiceLocator.inject(StateStore::class.java)
    private val sessionTracker: SessionTracker by ServiceLocator.inject(SessionTracker::class.java)
    private val trackerStore: TrackerStore by ServiceLocator.inject(TrackerStore::class.java)

    private val started = AtomicBoolean(false)

    override fun start() {
        if (!started.compareAndSet(false, true)) return
        LifecycleDispatcher.start { lifecycleContext ->
            val trackingType = trackingTypeOf(lifecycleContext)
            trackerStore.listeners().forEach { it.onLifecycleChanged(trackingType, lifecycleContext) }
        }
    }

    override fun stop() {
        if (!started.compareAndSet(true, false)) return
        LifecycleDispatcher.stop()
    }

    override fun addListener(listener: LifecycleListener) {
        trackerStore.addListener(listener)
    }

    override fun removeListener(listener: LifecycleListener) {
        trackerStore.removeListener(listener)
    }

    override fun close() {
        stop()
        trackerStore.clear()
    }

    /**
     * A first launch on this app data is INSTALL; a launch or return to the foreground after the
     * session timed out starts a new session.
     */
    private fun trackingTypeOf(lifecycleContext: LifecycleContext): LifecycleTrackingType {
        val now = lifecycleContext.timestamp
        val isExpired = sessionTracker.isExpired(stateStore.lastBackgroundTimestamp, now)
        return when (lifecycleContext.state) {
            ApplicationState.LAUNCHED -> when {
                stateStore.installTimestamp == null -> {
                    stateStore.markInstalled(now)
                    stateStore.startSession(now)
                    LifecycleTrackingType.INSTALL
                }
                isExpired -> {
                    stateStore.startSession(now)
                    LifecycleTrackingType.OPEN
                }
                else -> LifecycleTrackingType.REOPEN
            }
            ApplicationState.FOREGROUNDED -> if (isExpired) {
                stateStore.startSession(now)
                LifecycleTrackingType.FOREGROUND_WITH_SESSION_EXPIRED
            } else {
                LifecycleTrackingType.FOREGROUND
            }
            ApplicationState.BACKGROUNDED -> {
                stateStore.lastBackgroundTimestamp = now
                LifecycleTrackingType.BACKGROUND
            }
            ApplicationState.STOPPED -> LifecycleTrackingType.STOP
        }
    }
}
