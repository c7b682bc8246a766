package co.ab180.core.lifecycle.provider

import android.app.Activity
import android.app.Application
import android.os.Bundle
import lorletro.lifecycle.LifecycleDispatcher
import lorletro.lifecycle.LifecycleHolder
import lorletro.lifecycle.model.ApplicationState
import lorletro.lifecycle.model.LifecycleContext

/**
 * Watches the Application's activities and feeds LifecycleDispatcher with the app's state changes
 * while enabled. One set of callbacks is registered per name and Application, however often register
 * is called.
 */
class SdkLifecycleProvider(private val name: String) {

    fun register(application: Application, enabled: Boolean) {
        val callbacks = synchronized(registrations) {
            val registration = registrations[name]
            if (registration?.first === application) {
                registration.second
            } else {
                // Another Application (a new process image in tests) gets its own callbacks.
                registration?.let { (previous, callbacks) -> previous.unregisterActivityLifecycleCallbacks(callbacks) }
                ActivityCallbacks().also {
                    registrations[name] = application to it
                    application.registerActivityLifecycleCallbacks(it)
                }
            }
        }
        callbacks.enabled = enabled
    }

    fun updateEnabled(application: Application, enabled: Boolean) {
        register(application, enabled)
    }

    /**
     * Counts created and started activities on the main thread. The first creation is a launch, the
     * first start after the background a foreground; a configuration change (rotation) is neither.
     */
    private class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        @Volatile
        var enabled: Boolean = false
        private var createdCount = 0
        private var startedCount = 0
        private var isLaunching = false
        private var isChangingConfigurations = false

        private fun send(state: ApplicationState, activity: Activity) {
            if (!enabled) return
            val activityName = LifecycleHolder.provider?.getActivityName(activity) ?: activity.javaClass.name
            LifecycleDispatcher.send(LifecycleContext(state, System.currentTimeMillis(), activityName))
        }

        private fun onCreated(activity: Activity) {
            if (createdCount++ == 0 && !isChangingConfigurations) {
                isLaunching = true
                send(ApplicationState.LAUNCHED, activity)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = onCreated(activity)

        override fun onActivityStarted(activity: Activity) {
            // An activity created before registration is seen first here.
            if (createdCount == 0) onCreated(activity)
            if (startedCount++ == 0 && !isLaunching && !isChangingConfigurations) {
                send(ApplicationState.FOREGROUNDED, activity)
            }
            isLaunching = false
            isChangingConfigurations = false
        }

        override fun onActivityResumed(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) {
            if (startedCount == 0) return
            if (--startedCount == 0) {
                if (activity.isChangingConfigurations) {
                    isChangingConfigurations = true
                } else {
                    send(ApplicationState.BACKGROUNDED, activity)
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) {
            if (createdCount == 0) return
            if (--createdCount == 0) {
                isLaunching = false
                if (!isChangingConfigurations) send(ApplicationState.STOPPED, activity)
            }
        }
    }

    private companion object {
        val registrations = mutableMapOf<String, Pair<Application, ActivityCallbacks>>()
    }
}
