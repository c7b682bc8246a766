package lorletro.lifecycle

import app.coroutine.SingleJobScope
import lorletro.sdk.core.common.log.Logger
import lorletro.lifecycle.model.LifecycleContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("SpellCheckingInspection")
internal class LifecycleDispatcher {
    private var channel: Channel<LifecycleContext>? = Channel()

    private val runner = SingleJobScope("lorletro-lifecycle-runner")

    private fun dispatchEvent(lifecycleContext: LifecycleContext) {
        channel?.run {
            // Sending is launched so callers never suspend; with no channel the event is dropped.
            // UNDISPATCHED queues the send before returning, so events arrive in the order sent.
            GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) { send(lifecycleContext) }
        }
    }

    private fun start(block: suspend (LifecycleContext) -> Unit) {
        // A previous release nulls the channel, so start recreates it before the loop.
        if (channel == null) {
            channel = Channel()
        }
        runner.launch {
            while (true) {
                // A failing block is logged and the loop continues with the next event.
                try {
                    // Stops once the channel has been released
                    val lifecycleContext = channel?.receive() ?: break
                    block(lifecycleContext)
                } catch (ex: Throwable) {
                    Logger.error(ex)
                }
                // delay is cancellable, so runner.cancel ends the loop here.
                delay(1L)
            }
        }
    }

    private fun stop() {
        release()
    }

    private fun release() {
        runner.cancel()
        // Cancelling ends the sends still waiting and fails later ones quietly, where a closed
        // channel would keep the first suspended and throw from the others.
        channel?.cancel()
        channel = null
    }

    @Suppress("ObjectPropertyName")
    companion object {
        private var instance: LifecycleDispatcher? = null

        private fun getOrCreateInstance(): LifecycleDispatcher {
            var result = instance
            when (result) {
                null -> {
                    val created = LifecycleDispatcher()
                    instance = created
                    result = created
                }
                else -> {}
            }
            return result
        }

        fun start(block: suspend (LifecycleContext) -> Unit) {
            getOrCreateInstance().start(block)
        }

        fun send(lifecycleContext: LifecycleContext) {
            getOrCreateInstance().dispatchEvent(lifecycleContext)
        }

        /**
         * Dropping the instance makes the next start or send build a fresh dispatcher.
         */
        fun stop() {
            instance?.stop()
            instance = null
        }

        /**
         * Keeps the instance; a later start recreates the channel.
         */
        fun release() {
            getOrCreateInstance().release()
        }
    }
}
