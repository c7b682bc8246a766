/*
 * Key-value preference store on one SQLite table, with id as the primary key. Each value is
 * wrapped in a JSON object under the key "value" and saved as text. Lists and maps are first
 * encoded to JSON text and stored as a string inside that object. Every getter reads the row
 * through readJson, which yields null for a missing row or any failure. The getter then either
 * falls back to a default or returns null.
 */
package app.prefs

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import co.ab180.core.common.parser.json.JsonDecoder
import co.ab180.core.common.parser.json.JsonEncoder
import co.ab180.core.common.parser.util.JsonObjectReader
import org.json.JSONArray
import org.json.JSONObject

open class PreferenceDatabase(
    context: Context,
    module: String,
    name: String,
    content: String
) : DatabaseHelper(context, module, name, content, VERSION), PreferenceStorage {

    companion object {
        const val VERSION = 1
        private const val CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS preference (id TEXT PRIMARY KEY,value TEXT)"
        private const val DROP_TABLE_SQL = "DROP TABLE IF EXISTS preference"
        private const val VALUE_KEY = "value"
    }

    init {
        // Write-ahead logging lets reads run alongside a write on separate connections.
        setWriteAheadLoggingEnabled(true)
    }

    private fun putJson(key: String, jsonObject: JSONObject) {
        ContentValues().apply {
            put("id", key)
            put(VALUE_KEY, jsonObject.toString())
        }.let {
            // CONFLICT_REPLACE turns every put into an upsert: writing an existing id replaces its
            // row, whatever type the earlier value had.
            writableDatabase.insertWithOnConflict("preference", null, it, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    private fun readJson(key: String): JSONObject? =
        try {
            val cursor = readableDatabase.query(
                "preference",
                arrayOf(VALUE_KEY),
                "id=?",
                arrayOf(key),
                null,
                null,
                null
            )
            cursor.use {
                if (cursor.moveToFirst()) {
                    // A missing column index (-1) yields null instead of reading from an invalid
                    // column.
                    cursor.getColumnIndex(VALUE_KEY).takeIf { it != -1 }?.let {
                        JSONObject(cursor.getString(it))
                    }
                } else {
                    null
                }
            }
        } catch (e: Throwable) {
            // Any error, including stored text that is not valid JSON, reads as an absent value.
            null
        }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_SQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Upgrades leave the table as it is.
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A downgrade drops every stored preference and recreates an empty table.
        db.execSQL(DROP_TABLE_SQL)
        onCreate(db)
    }

    override fun clear() {
        writableDatabase.delete("preference", null, null)
    }

    override fun putBoolean(id: String, value: Boolean) {
        putJson(id, JSONObject().put(VALUE_KEY, value))
    }

    override fun getBoolean(id: String, defaultValue: Boolean): Boolean =
        readJson(id)?.optBoolean(VALUE_KEY, defaultValue) ?: defaultValue

    override fun getBooleanOrNull(id: String): Boolean? =
        try {
            // getBoolean throws for a value it cannot read as a boolean, such as an id written
            // with putInt(id, 1); the catch turns that into null.
            readJson(id)?.getBoolean(VALUE_KEY)
        } catch (e: Throwable) {
            null
        }

    override fun putDouble(id: String, value: Double) {
        putJson(id, JSONObject().put(VALUE_KEY, value))
    }

    override fun getDouble(id: String, defaultValue: Double): Double =
        readJson(id)?.optDouble(VALUE_KEY, defaultValue) ?: defaultValue

    override fun getDoubleOrNull(id: String): Double? =
        try {
            readJson(id)?.getDouble(VALUE_KEY)
        } catch (e: Throwable) {
            null
        }

    override fun putInt(id: String, value: Int) {
        putJson(id, JSONObject().put(VALUE_KEY, value))
    }

    override fun getInt(id: String, defaultValue: Int): Int =
        readJson(id)?.optInt(VALUE_KEY, defaultValue) ?: defaultValue

    override fun getIntOrNull(id: String): Int? =
        try {
            readJson(id)?.getInt(VALUE_KEY)
        } catch (e: Throwable) {
            null
        }

    override fun putLong(id: String, value: Long) {
        putJson(id, JSONObject().put(VALUE_KEY, value))
    }

    override fun getLong(id: String, defaultValue: Long): Long =
        readJson(id)?.optLong(VALUE_KEY, defaultValue) ?: defaultValue

    override fun getLongOrNull(id: String): Long? =
        try {
            readJson(id)?.getLong(VALUE_KEY)
        } catch (e: Throwable) {
            null
        }

    override fun putString(id: String, value: String) {
        putJson(id, JSONObject().put(VALUE_KEY, value))
    }

    /**
     * Falls back to defaultValue when the row is missing or the reader returns null.
     */
    override fun getString(id: String, defaultValue: String): String =
        readJson(id)?.let {
            JsonObjectReader.getStringOrNull(it, VALUE_KEY)
        } ?: defaultValue

    override fun getStringOrNull(id: String): String? =
        try {
            readJson(id)?.getString(VALUE_KEY)
        } catch (e: Throwable) {
            null
        }

    override fun putList(id: String, value: List<Any?>) {
        putJson(
            id,
            JSONObject().put(
                VALUE_KEY,
                JsonEncoder.toJsonArray(value).toString()
            )
        )
    }

    /**
     * Reverses putList: the stored string is parsed back into a JSONArray before decoding.
     */
    override fun getList(id: String): List<Any?>? =
        readJson(id)?.optString(VALUE_KEY)?.let { valueString ->
            JsonDecoder.toList(JSONArray(valueString))
        }

    override fun putMap(id: String, value: Map<String, Any?>) {
        putJson(
            id,
            JSONObject().put(
                VALUE_KEY,
                JsonEncoder.toJsonObject(value).toString()
            )
        )
    }

    /**
     * Reverses putMap in the same way, parsing the stored string into a JSONObject.
     */
    override fun getMap(id: String): Map<String, Any?>? =
        readJson(id)?.optString(VALUE_KEY)?.let { valueString ->
            JsonDecoder.toMap(JSONObject(valueString))
        }

    override fun remove(id: String) {
        // Deleting an id that has no row changes nothing.
        writableDatabase.delete("preference", "id=?", arrayOf(id))
    }
}
