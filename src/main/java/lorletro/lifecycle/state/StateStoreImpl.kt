/*
 * Maps the session store's raw values to nullable ones: a non-positive timestamp or an empty id
 * reads as null, and a null timestamp is written back as 0. The install timestamp goes through
 * database under its own key and is never cleared here.
 */
package lorletro.lifecycle.state

import app.prefs.PreferenceStorage
import session.store.SharedPrefsSessionStore
import java.util.UUID

/**
 * The install record lives in database (outside auto backup, so restored data still counts as a
 * new install); the session values live in sessionStore.
 */
internal class StateStoreImpl(
    private val database: PreferenceStorage,
    private val sessionStore: SharedPrefsSessionStore
) : StateStore {

    override val installTimestamp: Long?
        get() = database.getLongOrNull(KEY_INSTALL_TIMESTAMP)

    override fun markInstalled(timestamp: Long) {
        database.putLong(KEY_INSTALL_TIMESTAMP, timestamp)
    }

    override var lastBackgroundTimestamp: Long?
        get() = sessionStore.lastBackgroundTimestamp.takeIf { it > 0L }
        set(value) {
            // Clearing with null stores 0, which the getter then reads back as null.
            sessionStore.lastBackgroundTimestamp = value ?: 0L
        }

    override val sessionId: String?
        get() = sessionStore.sessionId.takeIf { it.isNotEmpty() }

    override val sessionStartTimestamp: Long?
        get() = sessionStore.sessionStartTimestamp.takeIf { it > 0L }

    /**
     * Overwrites any earlier session's id and start; lastBackgroundTimestamp is left as it was.
     */
    override fun startSession(timestamp: Long) {
        sessionStore.sessionId = UUID.randomUUID().toString()
        sessionStore.sessionStartTimestamp = timestamp
    }

    private companion object {
        const val KEY_INSTALL_TIMESTAMP = "install_timestamp"
    }
}
