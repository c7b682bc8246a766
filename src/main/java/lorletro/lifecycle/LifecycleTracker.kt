/*
 * Contract for a closeable tracker with start, stop and listener registration.
 */
package lorletro.lifecycle

import java.io.Closeable

interface LifecycleTracker : Closeable {
    fun start()
    fun stop()
    fun addListener(listener: LifecycleListener)
    fun removeListener(listener: LifecycleListener)
}
