package co.ab180.core.event.network.body

import co.ab180.core.common.parser.RuleWith
import network.body.serializers.EventDataAdapter

/**
 * The session, install and goal data of one event. Timestamps are in milliseconds.
 */
@RuleWith(EventDataAdapter::class)
internal data class EventData(
    val sessionId: String,
    val sessionStartTimestamp: Long,
    val sessionTimeoutMillis: Long,
    val triggeredBy: String?,
    val installTimestamp: Long?,
    val installBeginTimestamp: Long?,
    val metaInstallReferrerData: MetaInstallReferrerData?,
    val installReferrerData: InstallReferrerData?,
    val appStorePackageName: String?,
    val goalData: GoalData?
)
