/*
 * Adds register and unregister hooks to the imported lifecycle observer interface.
 */
package ai.lorletro.lifecycle

import lorletro.lifecycle.LifecycleListener as LifecycleObserver

interface LifecycleListener : LifecycleObserver {
  fun register()
  fun unregister()
}
