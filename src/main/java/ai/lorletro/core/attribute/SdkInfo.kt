/*
 * Adds the SDK's name and version to an attribute map.
 */
package ai.lorletro.core.attribute

import ai.lorletro.core.LorletroInfo

object SdkInfo {
    private fun defaultInfo(): Map<String, String> {
        return mapOf(
            "name" to "lorletro-android-sdk",
            "version" to LorletroInfo.VERSION
        )
    }

    fun withSdkInfo(input: Map<String, Any>?): Map<String, Any> {
        // On key clashes the defaults win, and null input gives just the defaults.
        return input?.let { it + defaultInfo() } ?: defaultInfo()
    }
}
