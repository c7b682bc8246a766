/*
 * Holds the fixed SDK name, version string and a debug flag set to false.
 */
package lorletro.api

internal object SdkInfo {
    const val NAME = "lorletro"
    const val VERSION = "1.0.2"

    val isDebugEnabled: Boolean = false
}
