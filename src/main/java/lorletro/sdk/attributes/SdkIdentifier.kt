/*
 * Derives the reported SDK name and version from an attribute map, preferring the most specific
 * level that supplies both. resolvePair tries the sub-wrapper keys, then the wrapper keys, then
 * the base keys, and otherwise falls back to the built-in name with SdkInfo.VERSION. getIdentifier
 * joins that pair with a colon, and getWrapperName reduces the same resolved name to a short
 * label.
 */
package lorletro.sdk.attributes

import lorletro.api.SdkInfo

internal object SdkIdentifier {
    private const val platformName = "android"
    private const val wrapperPrefix = "lorletro-"
    private const val sdkSuffix = "-sdk"

    private fun resolvePair(sdkAttributes: Map<String, Any>): Pair<String, String> {
        val keys = listOf(
            SdkAttributeKeys.subWrapperNameKey to SdkAttributeKeys.subWrapperVersionKey,
            SdkAttributeKeys.wrapperNameKey to SdkAttributeKeys.wrapperVersionKey,
            SdkAttributeKeys.nameKey to SdkAttributeKeys.versionKey,
        )

        // A level is used only when both entries are Strings; e.g. a String wrapperName with a
        // numeric wrapperVersion is skipped and the base keys are tried next.
        for ((nameKey, versionKey) in keys) {
            val name = sdkAttributes[nameKey] as? String
            val version = sdkAttributes[versionKey] as? String

            if (name != null && version != null) {
                return name to version
            }
        }

        // With no usable level, this yields "lorletro-android-sdk" and SdkInfo.VERSION.
        return "$wrapperPrefix$platformName$sdkSuffix" to SdkInfo.VERSION
    }

    /**
     * Because the name comes from the shared resolution, a complete sub-wrapper pair decides the
     * label even when wrapper keys are also present.
     */
    fun getWrapperName(sdkAttributes: Map<String, Any>): String {
        val name = resolvePair(sdkAttributes).first

        // "lorletro-foo-sdk" gives "foo"; the default name or any other shape gives "native".
        return if (name != "$wrapperPrefix$platformName$sdkSuffix" &&
            name.startsWith(wrapperPrefix) &&
            name.endsWith(sdkSuffix)
        ) {
            name.removePrefix(wrapperPrefix).removeSuffix(sdkSuffix)
        } else {
            "native"
        }
    }

    fun getIdentifier(sdkAttributes: Map<String, Any>): String {
        val (name, version) = resolvePair(sdkAttributes)

        // With no attributes the result is "lorletro-android-sdk:1.0.2".
        return "$name:$version"
    }
}
