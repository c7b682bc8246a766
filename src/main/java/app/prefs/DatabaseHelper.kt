/*
 * Base SQLite helper that keeps its database file under the app's no-backup files directory, in a
 * per-module folder that it creates when the folder is missing.
 */
package app.prefs

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import java.io.Closeable
import java.io.File

@Suppress("MemberVisibilityCanBePrivate")
abstract class DatabaseHelper(
    context: Context,
    module: String,
    name: String,
    content: String,
    version: Int
) : SQLiteOpenHelper(
    context,
    resolvePath(
        context,
        module,
        name,
        content
    ),
    null,
    version
), Closeable {

    companion object {

        /**
         * Runs while the superclass arguments are built. For example, module "m", name "prefs" and
         * content "user" give noBackupFilesDir/m/prefs.user.db.
         */
        fun resolvePath(context: Context, module: String, name: String, content: String): String =
            File(
                context.noBackupFilesDir,
                module
            ).apply {
                if (!this.exists()) {
                    mkdirs()
                }
            }.let { dir ->
                File(dir, DatabaseHelper.fileName(module, name, content))
            }.absolutePath

        /**
         * Only name and content form the file name; module selects the folder.
         */
        fun fileName(module: String, name: String, content: String): String =
            "$name.$content.db"
    }


    override fun close() {
        super.close()
    }
}
