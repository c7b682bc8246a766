/*
 * A single process-wide mutable slot for an ActivityNameProvider, null by default.
 */
package lorletro.lifecycle

@Suppress("SpellCheckingInspection")
internal object LifecycleHolder {

    var provider: ActivityNameProvider? = null
}
