/*
 * Exposes internal values read from one private preferences file, through property delegates or
 * getString. Nothing in this class writes them.
 */
package lorletro.api.storage.preferences

import android.content.Context
import android.content.SharedPreferences
import app.analytics.store.prefs.InternalPreferences
import lorletro.core.prefs.BooleanPrefProperty
import lorletro.core.prefs.LongPrefProperty
import lorletro.core.prefs.UuidPrefProperty

/**
 * InternalPreferences over the SharedPreferences file "lorletro_internal_<name>".
 */
internal class InternalSharedPreferences(context: Context, name: String) : InternalPreferences {

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences("lorletro_internal_$name", Context.MODE_PRIVATE)

    /**
     * 0 when no sync time is stored. The flag below defaults to false the same way.
     */
    override val lastSyncTime: Long by LongPrefProperty(preferences, KEY_LAST_SYNC_TIME, 0L)

    override val isInternalFlagSet: Boolean by BooleanPrefProperty(preferences, KEY_INTERNAL_FLAG, false)

    /**
     * null when no token is stored.
     */
    override val internalToken: String?
        get() = preferences.getString(KEY_INTERNAL_TOKEN, null)

    override val internalSessionId: String by UuidPrefProperty(preferences, KEY_SESSION_ID)

    override val internalInstallId: String by UuidPrefProperty(preferences, KEY_INSTALL_ID)

    /**
     * Every value is read from the file on each call, so there is nothing to refresh.
     */
    override fun onChanged() = Unit

    /**
     * These key names are what the file stores values under, so renaming one loses its saved
     * value.
     */
    private companion object {
        const val KEY_LAST_SYNC_TIME = "last_sync_time"
        const val KEY_INTERNAL_FLAG = "internal_flag"
        const val KEY_INTERNAL_TOKEN = "internal_token"
        const val KEY_SESSION_ID = "session_id"
        const val KEY_INSTALL_ID = "install_id"
    }
}
