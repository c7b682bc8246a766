/*
 * Names the map keys for SDK, wrapper and sub-wrapper names, versions and options; SdkIdentifier
 * reads the name and version pairs.
 */
package lorletro.sdk.attributes

internal object SdkAttributeKeys {
    const val nameKey = "name"
    const val versionKey = "version"

    const val wrapperNameKey = "wrapperName"
    const val wrapperVersionKey = "wrapperVersion"

    const val subWrapperNameKey = "subWrapperName"
    const val subWrapperVersionKey = "subWrapperVersion"

    const val optionKey = "option"
    const val wrapperOptionKey = "wrapperOption"
}
