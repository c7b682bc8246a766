package lorletro.api

import app.coroutine.SingleJobScope
import app.modules.ServiceLocator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import lorletro.api.model.Event
import lorletro.api.model.EventSeed
import lorletro.api.model.EventType
import lorletro.api.model.TriggerType
import lorletro.api.runtime.Lifecycle
import lorletro.core.util.withInput
import lorletro.sdk.core.common.log.Logger

/**
 * The core tracker. Between start() and stop() it hands each seed, in the order submitted, to the
 * EventSender off the caller's thread; otherwise seeds are dropped.
 */
internal class DefaultTracker : Tracker {

    private val config: EventModuleConfig by ServiceLocator.inject(EventModuleConfig::class.java)
    private val sender: EventSender by ServiceLocator.inject(EventSender::class.java)
    private val lifecycle: Lifecycle by ServiceLocator.inject(Lifecycle::class.java)

    @Volatile
    private var enabled = false
    private val seeds = Channel<EventSeed>(Channel.UNLIMITED)
    private val consumer = SingleJobScope("lorletro-event-tracker")

    override fun submitSeed(eventSeed: EventSeed) {
        if (!enabled) {
            Logger.debug("Event is dropped because tracking is stopped: type={${eventSeed.eventType}}")
            return
        }
        seeds.trySend(eventSeed)
        consumer.launch {
            for (seed in seeds) {
                try {
                    sender.sendEvent(seed)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.error(e, "Failed to store event: type={${seed.eventType}}")
                }
            }
        }
    }

    override fun trackEvent(
        eventType: EventType,
        triggerType: TriggerType,
        event: Event,
        sdkAttributes: Map<String, Any>?
    ) {
        submitSeed(EventSeed(eventType, triggerType, event, config.withInput(sdkAttributes), event.timestamp))
    }

    /**
     * Also sends what an earlier run left in the store.
     */
    override fun start() {
        enabled = true
        sender.flush()
    }

    override fun stop() {
        enabled = false
    }

    override fun isEnabled(): Boolean = enabled

    override fun flush() {
        sender.flush()
    }

    /**
     * Called when the app goes to the background or stops: sends what is stored unless the config
     * pauses transmission in the background.
     */
    override fun refresh() {
        lifecycle.isInBackground = true
        sender.flush()
    }

    /**
     * Called when the app returns to the foreground within its session.
     */
    override fun reset() {
        lifecycle.isInBackground = false
        sender.reset()
    }

    override fun close() {
        enabled = false
        seeds.close()
        consumer.cancel()
    }
}
