package co.ab180.core.event.network.body

import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith
import network.body.serializers.ParserRule

/**
 * The install referrers of the stores; each is null when that store gave none.
 */
@RuleWith(ParserRule::class)
internal data class InstallReferrerData(
    @JsonField("googleInstallReferrer")
    val googleInstallReferrer: GoogleReferrerDetails?,

    @JsonField("huaweiInstallReferrer")
    val huaweiInstallReferrer: HuaweiStoreReferrerDetails?,

    @JsonField("galaxyStoreInstallReferrer")
    val galaxyStoreInstallReferrer: GalaxyStoreReferrerDetails?
)
