package ai.lorletro.core.storage.preference

import android.content.Context
import app.prefs.PreferenceDatabase

/**
 * Every instance passes the same fixed "lorletro" and PREFERENCE_NAME, so only name tells stores
 * apart.
 */
class PreferenceStore(context: Context, name: String) :
    PreferenceDatabase(context, "lorletro", name, PREFERENCE_NAME) {
    companion object {
        const val PREFERENCE_NAME = "lorletro-preference"
    }
}
