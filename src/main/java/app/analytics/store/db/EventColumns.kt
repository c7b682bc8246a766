/*
 * Table and column names for stored events: one column per EventEntityDto field, plus a size
 * column.
 */
package app.analytics.store.db

import android.provider.BaseColumns

internal object EventColumns : BaseColumns {
  const val TABLE_NAME = "event"
  const val COLUMN_UUID = "uuid"
  const val COLUMN_CREATED_AT = "created_at"
  const val COLUMN_TYPE = "type"
  const val COLUMN_BODY = "body"
  const val COLUMN_SIZE = "size"
  const val COLUMN_SECRET_ID = "secret_id"
  const val COLUMN_SIGNATURE = "signature"
}
