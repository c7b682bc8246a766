/*
 * Holds optional user identity fields, alias and attribute maps and a client-side hashing flag for
 * a request body, serialized through ParserRule under each field's JSON key.
 */
package co.ab180.core.event.network.body

import co.ab180.core.common.parser.JsonField
import co.ab180.core.common.parser.RuleWith
import network.body.serializers.ParserRule

/**
 * All six properties default to null, so UserInfo() builds an empty value.
 */
@RuleWith(ParserRule::class)
data class UserInfo(
    @field:JsonField("externalUserID") val id: String? = null,
    @field:JsonField("externalUserEmail") val email: String? = null,
    @field:JsonField("externalUserPhone") val phone: String? = null,
    @field:JsonField("alias") val alias: Map<String, String>? = null,
    @field:JsonField("attributes") val attributes: Map<String, Any>? = null,
    @field:JsonField("isClientSideHashed") val hashEnabled: Boolean? = null
)
