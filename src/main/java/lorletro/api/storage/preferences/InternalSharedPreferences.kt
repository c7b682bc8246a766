package lorletro.api.storage.preferences

import android.content.Context
import android.content.SharedPreferences
import app.analytics.store.prefs.InternalPreferences
import java.util.UUID

/**
 * InternalPreferences over the SharedPreferences file "lorletro_internal_<name>".
 */
internal class InternalSharedPreferences(context: Context, name: String) : InternalPreferences {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("lorletro_internal_$name", Context.MODE_PRIVATE)

    override val lastSyncTime: Long
        get() = preferences.getLong(KEY_LAST_SYNC_TIME, 0L)

    override val isInternalFlagSet: Boolean
        get() = preferences.getBoolean(KEY_INTERNAL_FLAG, false)

    override val internalToken: String?
        get() = preferences.getString(KEY_INTERNAL_TOKEN, null)

    override val internalSessionId: String
        get() = getOrCreateId(KEY_SESSION_ID)

    override val internalInstallId: String
        get() = getOrCreateId(KEY_INSTALL_ID)

    /**
     * Every value is read from the file on each call, so there is nothing to refresh.
     */
    override fun onChanged() = Unit

    @Synchronized
    private fun getOrCreateId(key: String): String =
        preferences.getString(key, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(key, it).apply()
        }

    private companion object {
        const val KEY_LAST_SYNC_TIME = "last_sync_time"
        const val KEY_INTERNAL_FLAG = "internal_flag"
        const val KEY_INTERNAL_TOKEN = "internal_token"
        const val KEY_SESSION_ID = "session_id"
        const val KEY_INSTALL_ID = "install_id"
    }
}
