/*
 * Defines how stored events are inserted, loaded, removed by UUID and measured by row count and
 * total size.
 */
package app.analytics.store

import app.analytics.store.dto.EventEntityDto

internal interface EventStore {
  fun insertEventEntity(
    uuid: String,
    type: Int,
    createdAt: Long,
    bodyJsonString: String,
    secretId: String? = null,
    signature: String? = null
  )

  fun loadEvents(): List<EventEntityDto>
  fun removeEvent(eventUUID: String)
  fun countEvents(): Long
  fun totalSize(): Long
}
