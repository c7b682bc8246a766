package lorletro.sdk.internal.common.container

/**
 * A set of modules kept under role keys. [setUp] runs [onCreate], which registers them;
 * [tearDown] runs [onDestroy], which unregisters them.
 */
abstract class ModuleContainer {
    private val entries = linkedMapOf<String, Any>()

    abstract fun onCreate()

    abstract fun onDestroy()

    fun setUp() {
        onCreate()
    }

    fun tearDown() {
        onDestroy()
    }

    protected fun registerAll(vararg modules: Pair<String, Any>) {
        entries.putAll(modules)
    }

    protected fun unregisterAll() {
        entries.clear()
    }

    companion object {
        fun modules(container: ModuleContainer): Map<String, Any> = container.entries
    }
}
