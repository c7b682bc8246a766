package lorletro.tracker.store

/**
 * Tells whether the tracker's stored preferences must be set aside: true when this app data lacks
 * the marker kept outside Android's auto backup (a fresh install or data restored from a backup).
 */
interface TrackerStore {
    fun isAvailable(): Boolean
}
