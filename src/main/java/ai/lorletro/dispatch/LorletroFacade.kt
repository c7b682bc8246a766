package ai.lorletro.dispatch

/**
 * Combines every dispatch role in one interface.
 */
interface LorletroFacade :
    Lifecycle,
    EventTracker,
    IdentitySink,
    PropertySink,
    InferenceFilter,
    DeviceUuidFetcher
