/*
 * Declares one getter and one setter for each of the seven session values that
 * PreferenceSessionTimings persists: the timestamps as Long? and the counters as Long. The
 * interface sets no required order between calls.
 */
package ai.lorletro.preference

interface SessionTimings {
    fun  getSessionCount2(): Long
    fun  setSessionMaxSec2(value: Long)
    fun  setCurrentSessionBackgroundTimestamp2(value: Long?)
    fun  getSessionMaxSec2(): Long
    fun  setCurrentSessionSumSec2(value: Long)
    fun  setCurrentSessionForegroundTimestamp2(value: Long?)
    fun  getSessionSumSec2(): Long
    fun  setSessionSumSec2(value: Long)
    fun  setCurrentSessionStartTimestamp2(value: Long?)
    fun  getCurrentSessionStartTimestamp2(): Long?
    fun setSessionCount2(value: Long)
    fun getCurrentSessionBackgroundTimestamp2(): Long?
    fun  getCurrentSessionForegroundTimestamp2(): Long?
    fun  getCurrentSessionSumSec2(): Long
}
