/*
 * Registers six dispatch modules under one-letter keys when created and removes them all when
 * destroyed. Typed accessors read each module back by its key.
 */
package ai.lorletro.dispatch

import lorletro.sdk.internal.common.container.ModuleContainer

/**
 * Registers the dispatch modules and exposes each of them through a typed
 * accessor that looks the module up by its role key.
 */
class ModuleRegistry : ModuleContainer() {

    /**
     * Each accessor looks up its key on every read. It returns null when the key is absent or the
     * module stored there is of another type.
     */
    val lifecycle: Lifecycle? get() = ModuleContainer.modules(this)["a"] as? Lifecycle
    val propertySink: PropertySink? get() = ModuleContainer.modules(this)["b"] as? PropertySink
    val eventTracker: EventTracker? get() = ModuleContainer.modules(this)["c"] as? EventTracker
    val deviceUuidFetcher: DeviceUuidFetcher? get() = ModuleContainer.modules(this)["d"] as? DeviceUuidFetcher
    val inferenceFilter: InferenceFilter? get() = ModuleContainer.modules(this)["e"] as? InferenceFilter
    val identitySink: IdentitySink? get() = ModuleContainer.modules(this)["n"] as? IdentitySink

    override fun onCreate() {
        // The keys here must match those used by the accessors; a mismatch makes that accessor
        // return null.
        registerAll(
            "a" to DefaultLifecycle(),
            "c" to EventDispatcher(),
            "n" to IdentityDispatcher(),
            "b" to PropertyDispatcher(),
            "e" to InferenceGate(),
            "d" to DeviceUuidDispatcher(),
        )
    }

    override fun onDestroy() {
        unregisterAll()
    }
}
