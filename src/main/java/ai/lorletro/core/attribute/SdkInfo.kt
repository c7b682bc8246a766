package ai.lorletro.core.attribute

object SdkInfo {
    private fun defaultInfo(): Map<String, String> {
        return mapOf(
            "name" to "lorletro-android-sdk",
            "version" to "1.0.2"
        )
    }

    fun withSdkInfo(input: Map<String, Any>?): Map<String, Any> {
        // On a key clash, name and version overwrite the caller's values, because the right-hand
        // map wins in plus.
        return input?.let { it + defaultInfo() } ?: defaultInfo()
    }
}
