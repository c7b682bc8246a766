/*
 * Merges an optional input map over the config's sdkAttributes, with input keys winning.
 */
package lorletro.core.util

import lorletro.api.EventModuleConfig

internal fun EventModuleConfig.withInput(input: Map<String, Any>?): Map<String, Any> =
    input?.let { sdkAttributes + it } ?: sdkAttributes
