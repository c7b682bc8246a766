package lorletro.api.model

/**
 * One entry of EventModuleConfig's tracking blocklist; nothing sets one yet.
 */
class TrackingBlock
