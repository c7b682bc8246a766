package session.store

import android.content.Context
import lorletro.core.prefs.LongPrefProperty
import lorletro.core.prefs.StringPrefProperty
import lorletro.lifecycle.LifecycleConstants

/**
 * The current session's values in the app's SharedPreferences. 0 and "" stand for a value never
 * written.
 */
internal class SharedPrefsSessionStore(context: Context) {

    private val preferences =
        context.getSharedPreferences("${LifecycleConstants.tag}_session", Context.MODE_PRIVATE)

    var sessionId: String by StringPrefProperty(preferences, "session_id", "")

    var sessionStartTimestamp: Long by LongPrefProperty(preferences, "session_start_timestamp", 0L)

    var lastBackgroundTimestamp: Long by LongPrefProperty(preferences, "last_background_timestamp", 0L)
}
