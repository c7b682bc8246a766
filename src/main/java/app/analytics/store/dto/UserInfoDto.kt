/*
 * User snapshot returned by getUserInfo; hashEnabled records whether email and phone were
 * digested.
 */
package app.analytics.store.dto

internal data class UserInfoDto(
  val id: String? = null,
  val email: String? = null,
  val phone: String? = null,
  val alias: Map<String, String>? = null,
  val attributes: Map<String, Any>? = null,
  val hashEnabled: Boolean? = null
)
