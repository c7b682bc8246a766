/*
 * Declares session lifecycle calls that take timestamps, plus read-only session count, start and
 * duration figures.
 */
package ai.lorletro.tracking2

interface SessionTimer {
    fun startSession(timestamp: Long)
    fun endSession(timestamp: Long)
    fun recordActivity(timestamp: Long)
    val sessionCount: Long
    val lastSessionStart: Long?
    val totalDuration: Long
    val longestSession: Long
    val averageDuration: Long
}
