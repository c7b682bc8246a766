/*
 * Keeps the lifetime session count and the total and longest duration in seconds in
 * SessionTimings. It also keeps the current session's start, foreground and background timestamps
 * and its accumulated seconds there. startSession opens a running interval, recordActivity closes
 * it into the current sum, and endSession folds the current session into the totals and
 * immediately starts the next one. The duration getters add the still-running interval, measured
 * against the wall clock.
 */
package ai.lorletro.tracking2

import ai.lorletro.preference.SessionTimings
import app.modules.ServiceLocator
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Tracks session counts and durations, persisted in [SessionTimings].
 */
internal class SessionTimerImpl : SessionTimer {
    private val storeLazy = ServiceLocator.inject(SessionTimings::class.java)
    private val store get() = storeLazy.value

    override val sessionCount: Long get() = store.getSessionCount2()

    override fun startSession(timestamp: Long) {
        store.setCurrentSessionForegroundTimestamp2(timestamp)
        store.setCurrentSessionBackgroundTimestamp2(null)
    }

    /**
     * Counts only while an interval is open (background timestamp null) and a session start
     * exists, so it is 0 before the first endSession. For example, a foreground timestamp 10,500
     * ms ago gives 10 s, because the conversion truncates.
     */
    private val pendingElapsed: Long
        get() {
            return if (lastSessionStart != null && store.getCurrentSessionBackgroundTimestamp2() == null) {
                val fg = store.getCurrentSessionForegroundTimestamp2()
                return if (fg != null) {
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - fg)
                } else {
                    0
                }
            } else {
                0
            }
        }

    /**
     * Example: a stored max of 300 s, and a current session of 120 s plus 200 s running, gives
     * 320.
     */
    override val longestSession: Long
        get() {
            return max(store.getSessionMaxSec2(), store.getCurrentSessionSumSec2() + pendingElapsed)
        }

    /**
     * Elapsed time is measured from the foreground timestamp set by the last startSession or
     * endSession, which this call leaves in place.
     */
    override fun recordActivity(timestamp: Long) {
        store.setCurrentSessionBackgroundTimestamp2(timestamp)
        var elapsed: Long = 0
        val timestampMs = store.getCurrentSessionForegroundTimestamp2()
        if (timestampMs != null) {
            elapsed = TimeUnit.MILLISECONDS.toSeconds(timestamp - timestampMs)
        }
        store.setCurrentSessionSumSec2(store.getCurrentSessionSumSec2() + elapsed)
    }

    override val totalDuration: Long
        get() {
            return store.getSessionSumSec2() + store.getCurrentSessionSumSec2() + pendingElapsed
        }

    /**
     * The totals read the current sum before it is reset to 0 below, so these steps must keep this
     * order.
     */
    override fun endSession(timestamp: Long) {
        store.setSessionCount2(store.getSessionCount2() + 1)
        store.setSessionSumSec2(store.getSessionSumSec2() + store.getCurrentSessionSumSec2())
        store.setSessionMaxSec2(max(store.getSessionMaxSec2(), store.getCurrentSessionSumSec2()))
        store.setCurrentSessionStartTimestamp2(timestamp)
        store.setCurrentSessionForegroundTimestamp2(timestamp)
        store.setCurrentSessionBackgroundTimestamp2(null)
        store.setCurrentSessionSumSec2(0)
    }

    override val lastSessionStart: Long? get() = store.getCurrentSessionStartTimestamp2()

    /**
     * The total includes the unfinished current session, while the count covers finished sessions
     * only. For example, a count of 2 with 600 s finished plus 90 s current gives 345. A zero
     * count returns 0 instead of dividing.
     */
    override val averageDuration: Long
        get() = if (sessionCount == 0L) {
            0
        } else {
            totalDuration / sessionCount
        }
}
