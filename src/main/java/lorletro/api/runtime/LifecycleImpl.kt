/*
 * Keeps the background flag volatile for reads across threads. It starts false.
 */
package lorletro.api.runtime

internal class LifecycleImpl : Lifecycle {
    @Volatile
    override var isInBackground: Boolean = false
}
