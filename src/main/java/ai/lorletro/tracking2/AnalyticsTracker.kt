/*
 * Combines the Tracker, EventHandler, TimedTracker and PropertyTracker roles into one type, which
 * AggregatedTracker implements.
 */
package ai.lorletro.tracking2

import ai.lorletro.tracking.EventHandler
import ai.lorletro.tracking.PropertyTracker
import ai.lorletro.tracking.TimedTracker
import ai.lorletro.tracking.Tracker

interface AnalyticsTracker : Tracker, EventHandler, TimedTracker, PropertyTracker
