/*
 * Marker type shared by EventHandler, PropertyTracker and TimedTracker; it declares no members.
 */
package ai.lorletro.tracking

interface Tracker
