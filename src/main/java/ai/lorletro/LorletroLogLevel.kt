package ai.lorletro

import android.util.Log

/**
 * SDK log levels. [androidLogLevel] is the matching android.util.Log priority that the logger is
 * configured with, and [value] is the name reported in the option map.
 */
enum class LorletroLogLevel(val androidLogLevel: Int, val value: String) {
    VERBOSE(Log.VERBOSE, "verbose"),
    DEBUG(Log.DEBUG, "debug"),
    INFO(Log.INFO, "info"),
    WARNING(Log.WARN, "warning"),
    ERROR(Log.ERROR, "error"),
}
