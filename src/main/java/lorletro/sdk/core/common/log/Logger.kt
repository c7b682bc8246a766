/*
 * Each public method maps to an android.util.Log priority and goes through write, which filters by
 * level and prints under one fixed tag; d and debug behave the same.
 */
package lorletro.sdk.core.common.log

import android.util.Log

/**
 * The SDK's single logger over android.util.Log. Messages below the threshold set by
 * [configure] (an android.util.Log priority, WARN by default) are dropped.
 */
object Logger {
    private const val TAG = "Lorletro"

    /**
     * Volatile so a level set by configure on one thread is seen by logging calls on others.
     */
    @Volatile
    private var level: Int = Log.WARN

    fun configure(level: Int) {
        this.level = level
    }

    fun d(message: String) = write(Log.DEBUG, message)

    fun debug(message: String) = write(Log.DEBUG, message)

    fun warn(message: String) = write(Log.WARN, message)

    fun error(message: String) = write(Log.ERROR, message)

    fun error(throwable: Throwable, message: String? = null) =
        write(Log.ERROR, message ?: throwable.message ?: throwable.toString(), throwable)

    fun log(message: String) = write(Log.INFO, message)

    private fun write(priority: Int, message: String, throwable: Throwable? = null) {
        // Priorities rise from VERBOSE to ASSERT, so with the default WARN, debug and log (INFO)
        // calls print nothing.
        if (priority < level) return
        if (throwable != null) {
            // The stack trace is appended in the same println, so it stays in one entry with the
            // message.
            Log.println(priority, TAG, message + '\n' + Log.getStackTraceString(throwable))
        } else {
            Log.println(priority, TAG, message)
        }
    }
}
