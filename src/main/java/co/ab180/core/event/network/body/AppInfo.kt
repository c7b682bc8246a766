/*
 * Holds the app's version, version code and package name as nullable strings, each mapped to a
 * JSON key of the same name.
 */
package co.ab180.core.event.network.body

import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith
import network.body.serializers.ParserRule

@RuleWith(ParserRule::class)
data class AppInfo(
    @JsonField("version")
    val version: String?,
    @JsonField("versionCode")
    val versionCode: String?,
    @JsonField("packageName")
    val packageName: String?,
)
