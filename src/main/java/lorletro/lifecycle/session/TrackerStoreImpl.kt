/*
 * Holds lifecycle listeners in a copy-on-write set, so a listener added twice is kept once, and
 * listeners() returns a snapshot list that later adds or removes leave unchanged.
 */
package lorletro.lifecycle.session

import lorletro.lifecycle.LifecycleListener
import java.util.concurrent.CopyOnWriteArraySet

internal class TrackerStoreImpl : TrackerStore {
    private val listeners = CopyOnWriteArraySet<LifecycleListener>()

    override fun addListener(listener: LifecycleListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: LifecycleListener) {
        listeners.remove(listener)
    }

    override fun listeners(): List<LifecycleListener> = listeners.toList()

    override fun clear() {
        listeners.clear()
    }
}
