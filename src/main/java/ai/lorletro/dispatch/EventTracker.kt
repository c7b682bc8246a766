/*
 * Declares tracking of a categorized event with two optional attribute maps.
 */
package ai.lorletro.dispatch

/**
 * Tracks in-app events.
 */
interface EventTracker {
    fun track(category: String, semanticAttributes: Map<String, Any?>?, customAttributes: Map<String, Any?>?)
}
