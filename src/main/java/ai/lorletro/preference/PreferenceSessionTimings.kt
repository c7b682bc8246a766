/*
 * Keeps the persisted state of app sessions: three nullable timestamps for the current session,
 * plus running seconds, total seconds, longest session and a session count. Each value is held by
 * a preference delegate over the given PreferenceStorage. Every SessionTimings method here is a
 * bare read or write of one field, so the caller does all arithmetic, such as adding a finished
 * session to the sum, comparing it with the maximum or clearing the timestamps.
 */
package ai.lorletro.preference

import app.prefs.PreferenceStorage
import app.prefs.delegate.LongPreference
import app.prefs.delegate.NullableLongPreference

class PreferenceSessionTimings(preferenceDatabase: PreferenceStorage) : SessionTimings {
    /**
     * The three timestamps use the nullable delegate, so null can be stored and read back to mean
     * unset; the four counters below are non-null and pass 0 as the delegate's second argument.
     */
    private var currentSessionStartTimestamp by NullableLongPreference(preferenceDatabase)
    private var currentSessionForegroundTimestamp by NullableLongPreference(preferenceDatabase)
    private var currentSessionBackgroundTimestamp by NullableLongPreference(preferenceDatabase)
    private var currentSessionSumSec by LongPreference(preferenceDatabase, 0)
    private var sessionSumSec by LongPreference(preferenceDatabase, 0)
    private var sessionMaxSec by LongPreference(preferenceDatabase, 0)
    private var sessionCount by LongPreference(preferenceDatabase, 0)


    override fun getCurrentSessionStartTimestamp2(): Long? {
        return currentSessionStartTimestamp
    }

    override fun getCurrentSessionForegroundTimestamp2(): Long? {
        return currentSessionForegroundTimestamp
    }

    override fun getCurrentSessionBackgroundTimestamp2(): Long? {
        return currentSessionBackgroundTimestamp
    }

    override fun getCurrentSessionSumSec2(): Long {
        return currentSessionSumSec
    }

    override fun getSessionSumSec2(): Long {
        return sessionSumSec
    }

    override fun getSessionMaxSec2(): Long {
        return sessionMaxSec
    }

    override fun getSessionCount2(): Long {
        return sessionCount
    }

    /**
     * Setters store the value as given, with no comparison against the current value.
     */
    override fun setSessionMaxSec2(value: Long) {
        sessionMaxSec =  value
    }

    override fun setCurrentSessionSumSec2(value: Long) {
        currentSessionSumSec =  value
    }

    override fun setCurrentSessionStartTimestamp2(value: Long?) {
        currentSessionStartTimestamp =  value
    }

    override fun setSessionSumSec2(value: Long) {
        sessionSumSec =  value
    }

    override fun setSessionCount2(value: Long) {
        sessionCount =  value
    }

    override fun setCurrentSessionForegroundTimestamp2(value: Long?) {
        currentSessionForegroundTimestamp =  value
    }

    override fun setCurrentSessionBackgroundTimestamp2(value: Long?) {
        currentSessionBackgroundTimestamp =  value
    }
}
