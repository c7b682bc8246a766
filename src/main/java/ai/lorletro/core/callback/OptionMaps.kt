/*
 * Flattens a LorletroOption into a string-keyed map, which the lifecycle handler embeds in its
 * install event.
 */
package ai.lorletro.core.callback

import ai.lorletro.LorletroOption
import java.util.concurrent.TimeUnit

fun LorletroOption.toOptionMap(): Map<String, Any?> {
  // The session timeout is converted with truncation, so 90500 ms becomes 90 seconds.
  return mapOf(
    "sdkEnabled" to isSdkEnabled,
    "autoStartTrackingEnabled" to eventModuleConfig.isAutoStartTrackingEnabled,
    "logLevel" to logLevel.value,
    "sessionTimeoutInSecond" to TimeUnit.MILLISECONDS.toSeconds(sessionTimeoutMillis),
    "allowEveryCountryEnabled" to allowEveryCountryEnabled,
    "countryAllowlist" to countryAllowlist,
  )
}
