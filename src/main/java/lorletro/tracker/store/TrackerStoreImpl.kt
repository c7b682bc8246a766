package lorletro.tracker.store

import android.content.Context
import app.modules.ServiceLocator
import lorletro.lifecycle.LifecycleConstants
import java.io.File

/**
 * Keeps the marker as a file under noBackupFilesDir, which auto backup never restores. The first
 * call on an app data without it creates it and answers true; later calls answer false.
 */
internal class TrackerStoreImpl : TrackerStore {
    private val context: Context by ServiceLocator.inject(Context::class.java)

    override fun isAvailable(): Boolean {
        val marker = File(File(context.noBackupFilesDir, LifecycleConstants.tag), MARKER_FILE_NAME)
        if (marker.exists()) return false
        marker.parentFile?.mkdirs()
        marker.createNewFile()
        return true
    }

    private companion object {
        const val MARKER_FILE_NAME = "tracker_store.marker"
    }
}
