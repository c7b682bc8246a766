/*
 * One stored event; secretId and signature default to null.
 */
package app.analytics.store.dto

data class EventEntityDto(
  val eventUUID: String?,
  val eventType: Int,
  val createdAt: Long,
  val bodyString: String?,
  val secretId: String? = null,
  val signature: String? = null
)
