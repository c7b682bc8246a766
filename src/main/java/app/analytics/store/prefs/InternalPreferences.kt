package app.analytics.store.prefs

import lorletro.core.text.Callback

/**
 * SDK-internal state kept per module name.
 */
internal interface InternalPreferences : Callback {
    val lastSyncTime: Long
    val isInternalFlagSet: Boolean
    val internalToken: String?

    /** Created once and kept. */
    val internalSessionId: String

    /** Created once and kept. */
    val internalInstallId: String
}
