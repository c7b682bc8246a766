/*
 * Routes lifecycle callbacks from the LifecycleTracker to the event tracker, the session timer and
 * the analytics tracker. onLifecycleChanged picks a handler by application state, and each handler
 * then switches on the tracking type. Install, open and expired-session foregrounds submit an
 * event and then call endSession and onStop. Plain foregrounds and reopens instead reset the
 * tracker and call startSession and onStart. Every event goes through trackEvent, which drops it
 * when the country is not allowed. Callbacks arrive only between register and unregister.
 */
package ai.lorletro.lifecycle

import lorletro.lifecycle.LifecycleTracker
import lorletro.api.model.EventSeed
import lorletro.api.model.EventType
import lorletro.lifecycle.model.ApplicationState
import lorletro.lifecycle.model.LifecycleContext
import lorletro.lifecycle.model.LifecycleTrackingType
import lorletro.sdk.core.common.log.LogTag
import lorletro.sdk.core.common.log.Logger
import ai.lorletro.LorletroOption
import ai.lorletro.core.callback.toOptionMap
import ai.lorletro.tracking2.AnalyticsTracker
import ai.lorletro.tracking2.SdkInfo
import ai.lorletro.tracking2.SessionTimer
import lorletro.api.Tracker
import app.modules.ServiceLocator

class LorletroLifecycleHandler : LifecycleListener {

  /**
   * Each dependency is delegated to ServiceLocator.inject, and countryChecker is read only by the
   * country gate in trackEvent.
   */
  private val option: LorletroOption by ServiceLocator.inject(LorletroOption::class.java)
  private val eventTracker: Tracker by ServiceLocator.inject(Tracker::class.java)
  private val lifecycleRegistry: LifecycleTracker by ServiceLocator.inject(LifecycleTracker::class.java)
  private val sessionManager: SessionTimer by ServiceLocator.inject(SessionTimer::class.java)
  private val analyticsTracker: AnalyticsTracker by ServiceLocator.inject(AnalyticsTracker::class.java)
  private val countryChecker: SdkInfo by ServiceLocator.inject(SdkInfo::class.java)

  /**
   * This is the single path for submitting events: in a disallowed country it logs the country
   * code and returns without calling submitSeed.
   */
  private fun trackEvent(item: EventSeed) {
    if(!countryChecker.isCountryAllowed()) {
      Logger.warn("trackEvent is ignored because country is not allowed: country={${countryChecker.getCountryCode()}}")
      return
    }

    eventTracker.submitSeed(item)
  }

  private fun logLifecycle(func: String, type: LifecycleTrackingType, context: LifecycleContext) {
    Logger.debug("LorletroLifecycleHandler(${LogTag.of(this)})#$func: LifecycleTrackingType={$type} LifecycleContext={$context}")
  }

  /**
   * One timestamp is taken, so the session timer and analytics record the same moment.
   */
  private fun onAppInBackgrounded(type: LifecycleTrackingType, context: LifecycleContext) {
    logLifecycle("onAppInBackgrounded", type, context)
    val now = System.currentTimeMillis()

    eventTracker.refresh()
    sessionManager.recordActivity(now)
    analyticsTracker.onUpdate(now)
  }

  private fun onAppInForegrounded(type: LifecycleTrackingType, context: LifecycleContext) {
    logLifecycle("onAppInForegrounded", type, context)
    val now = System.currentTimeMillis()

    // Only FOREGROUND and FOREGROUND_WITH_SESSION_EXPIRED are handled here; any other type is
    // logged and otherwise ignored.
    when (type) {
      LifecycleTrackingType.FOREGROUND -> {
        eventTracker.reset()
        sessionManager.startSession(now)
        analyticsTracker.onStart(now)
      }
      // The event is tracked first, and the session timer and analytics then receive the same now.
      LifecycleTrackingType.FOREGROUND_WITH_SESSION_EXPIRED -> {
        trackEvent(EventSeed(EventType.FOREGROUND_WITH_SESSION_EXPIRED, timestamp = now))
        sessionManager.endSession(now)
        analyticsTracker.onStop(now)
      }
      else -> {
        Logger.warn("LifecycleTrackingType is wrong at onAppInForegrounded. type={$type}")
      }
    }
  }

  /**
   * Branch by tracking type: INSTALL and OPEN emit an event and close the session, while REOPEN
   * resets and starts a new one.
   */
  private fun onAppLaunched(type: LifecycleTrackingType, context: LifecycleContext) {
    logLifecycle("onAppLaunched", type, context)
    val now = System.currentTimeMillis()

    when (type) {
      // The install event carries the flattened option map and the raw wrapper option under
      // separate keys.
      LifecycleTrackingType.INSTALL -> {
        trackEvent(
          EventSeed(
            eventType = EventType.ORGANIC_INSTALL,
            timestamp = now,
            others = mapOf(
              "option" to option.toOptionMap(),
              "wrapperOption" to option.sdkWrapperOption
            )
          )
        )
        sessionManager.endSession(now)
        analyticsTracker.onStop(now)
      }
      LifecycleTrackingType.OPEN -> {
        trackEvent(EventSeed(EventType.ORGANIC_OPEN, timestamp = now))
        sessionManager.endSession(now)
        analyticsTracker.onStop(now)
      }
      // REOPEN mirrors the FOREGROUND branch: tracker reset, then session and analytics start at
      // now.
      LifecycleTrackingType.REOPEN -> {
        eventTracker.reset()
        sessionManager.startSession(now)
        analyticsTracker.onStart(now)
      }
      else -> {
        Logger.warn("LifecycleTrackingType is wrong at onAppLaunched. type={$type}")
      }
    }
  }

  /**
   * Stopping only refreshes the tracker; session and analytics state are left untouched.
   */
  private fun onAppStopped(type: LifecycleTrackingType, context: LifecycleContext) {
    logLifecycle("onAppStopped", type, context)

    eventTracker.refresh()
  }

  /**
   * Attaches this handler to the shared LifecycleTracker; pair it with unregister to stop
   * receiving callbacks.
   */
  override fun register() {
    lifecycleRegistry.addListener(this)
  }

  override fun unregister() {
    lifecycleRegistry.removeListener(this)
  }

  /**
   * Dispatches on lifecycleContext.state, and each state handler reads trackingType in its own
   * way.
   */
  override fun onLifecycleChanged(trackingType: LifecycleTrackingType, lifecycleContext: LifecycleContext) {
    when (lifecycleContext.state) {
      ApplicationState.LAUNCHED -> onAppLaunched(trackingType, lifecycleContext)
      ApplicationState.FOREGROUNDED -> onAppInForegrounded(trackingType, lifecycleContext)
      ApplicationState.BACKGROUNDED -> onAppInBackgrounded(trackingType, lifecycleContext)
      ApplicationState.STOPPED -> onAppStopped(trackingType, lifecycleContext)
    }
  }
}
