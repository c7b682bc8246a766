/*
 * Writes go through writableDatabase and reads through readableDatabase of the one
 * EventStoreDatabase. Insert computes each row's size, which totalSize sums for the sender's
 * buffer check. loadEvents returns the whole table ordered by _ID, and removeEvent deletes by uuid
 * after a successful send.
 */
package lorletro.api.storage

import android.content.ContentValues
import android.database.DatabaseUtils
import android.provider.BaseColumns
import app.analytics.store.EventStore
import app.analytics.store.db.EventColumns
import app.analytics.store.dto.EventEntityDto
import lorletro.api.storage.database.EventStoreDatabase

/**
 * EventStore over SQLite: rows come back in insertion order, and size holds the body's byte count.
 */
internal class EventStoreImpl(private val database: EventStoreDatabase) : EventStore {

    override fun insertEventEntity(
        uuid: String,
        type: Int,
        createdAt: Long,
        bodyJsonString: String,
        secretId: String?,
        signature: String?
    ) {
        val values = ContentValues().apply {
            put(EventColumns.COLUMN_UUID, uuid)
            put(EventColumns.COLUMN_TYPE, type)
            put(EventColumns.COLUMN_CREATED_AT, createdAt)
            put(EventColumns.COLUMN_BODY, bodyJsonString)
            // This is the byte count in UTF-8, not the character count: "é" is 1 character but 2
            // bytes.
            put(EventColumns.COLUMN_SIZE, bodyJsonString.toByteArray(Charsets.UTF_8).size.toLong())
            put(EventColumns.COLUMN_SECRET_ID, secretId)
            put(EventColumns.COLUMN_SIGNATURE, signature)
        }
        // insertOrThrow throws instead of returning -1, for example for a uuid already stored,
        // since that column is UNIQUE.
        database.writableDatabase.insertOrThrow(EventColumns.TABLE_NAME, null, values)
    }

    /**
     * Reads every row into memory in one query, with no limit.
     */
    override fun loadEvents(): List<EventEntityDto> =
        database.readableDatabase.query(
            EventColumns.TABLE_NAME,
            arrayOf(
                EventColumns.COLUMN_UUID,
                EventColumns.COLUMN_TYPE,
                EventColumns.COLUMN_CREATED_AT,
                EventColumns.COLUMN_BODY,
                EventColumns.COLUMN_SECRET_ID,
                EventColumns.COLUMN_SIGNATURE
            ),
            null,
            null,
            null,
            null,
            "${BaseColumns._ID} ASC"
        ).use { cursor ->
            val events = mutableListOf<EventEntityDto>()
            // Indexes follow the projection: 0 uuid, 1 type, 2 createdAt, 3 body, 4 secret id, 5
            // signature.
            while (cursor.moveToNext()) {
                events += EventEntityDto(
                    eventUUID = cursor.getString(0),
                    eventType = cursor.getInt(1),
                    createdAt = cursor.getLong(2),
                    bodyString = cursor.getString(3),
                    secretId = if (cursor.isNull(4)) null else cursor.getString(4),
                    signature = if (cursor.isNull(5)) null else cursor.getString(5)
                )
            }
            events
        }

    /**
     * An unknown uuid deletes nothing and raises no error.
     */
    override fun removeEvent(eventUUID: String) {
        database.writableDatabase.delete(
            EventColumns.TABLE_NAME,
            "${EventColumns.COLUMN_UUID} = ?",
            arrayOf(eventUUID)
        )
    }

    override fun countEvents(): Long =
        DatabaseUtils.queryNumEntries(database.readableDatabase, EventColumns.TABLE_NAME)

    /**
     * IFNULL turns the NULL that SUM gives on an empty table into 0.
     */
    override fun totalSize(): Long =
        DatabaseUtils.longForQuery(
            database.readableDatabase,
            "SELECT IFNULL(SUM(${EventColumns.COLUMN_SIZE}), 0) FROM ${EventColumns.TABLE_NAME}",
            null
        )
}
