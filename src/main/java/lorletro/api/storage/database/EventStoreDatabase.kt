/*
 * Opens the event database through DatabaseHelper with content "event" at version 1. It creates
 * the table on first open and, on an upgrade, drops the table and creates it again.
 */
package lorletro.api.storage.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import app.analytics.store.db.EventColumns
import app.prefs.DatabaseHelper

/**
 * The event table at <noBackupFilesDir>/<module>/<name>.event.db, one row per stored event body.
 */
internal class EventStoreDatabase(
    context: Context,
    module: String,
    name: String
) : DatabaseHelper(context, module, name, CONTENT, VERSION) {

    companion object {
        const val CONTENT = "event"
        /**
         * Raising this makes existing databases run onUpgrade, which empties the table.
         */
        const val VERSION = 1
        /**
         * _ID AUTOINCREMENT gives the insertion order that loadEvents sorts by, and the UNIQUE
         * uuid rejects a second row with the same id. Only secret id and signature may be null.
         */
        private const val CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS ${EventColumns.TABLE_NAME} (" +
                "${BaseColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT," +
                "${EventColumns.COLUMN_UUID} TEXT NOT NULL UNIQUE," +
                "${EventColumns.COLUMN_CREATED_AT} INTEGER NOT NULL," +
                "${EventColumns.COLUMN_TYPE} INTEGER NOT NULL," +
                "${EventColumns.COLUMN_BODY} TEXT NOT NULL," +
                "${EventColumns.COLUMN_SIZE} INTEGER NOT NULL," +
                "${EventColumns.COLUMN_SECRET_ID} TEXT," +
                "${EventColumns.COLUMN_SIGNATURE} TEXT)"
        private const val DROP_TABLE_SQL = "DROP TABLE IF EXISTS ${EventColumns.TABLE_NAME}"
    }

    override fun onCreate(db: SQLiteDatabase) {
        // IF NOT EXISTS keeps this harmless when run again.
        db.execSQL(CREATE_TABLE_SQL)
    }

    /**
     * A schema change drops the stored events and recreates an empty table.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(DROP_TABLE_SQL)
        onCreate(db)
    }
}
