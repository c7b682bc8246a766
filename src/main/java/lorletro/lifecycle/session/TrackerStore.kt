package lorletro.lifecycle.session

import lorletro.lifecycle.LifecycleListener

/**
 * The listeners of the lifecycle tracker, kept apart from the tracker so they outlive a stop.
 */
interface TrackerStore {
    fun addListener(listener: LifecycleListener)

    fun removeListener(listener: LifecycleListener)

    fun listeners(): List<LifecycleListener>

    fun clear()
}
