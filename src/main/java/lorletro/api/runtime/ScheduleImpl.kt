package lorletro.api.runtime

import app.coroutine.ScopeHolder
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

internal class ScheduleImpl : Schedule {
    private val scope = ScopeHolder("lorletro-event-schedule")
    private val pending = AtomicBoolean(false)

    override fun schedule(delayMillis: Long, task: () -> Unit) {
        if (!pending.compareAndSet(false, true)) return
        scope.launch {
            delay(delayMillis)
            // Cleared before the task runs, so the task itself may schedule the next run.
            pending.set(false)
            task()
        }
    }

    override fun cancel() {
        scope.cancel()
        pending.set(false)
    }
}
