/*
 * Keeps at most one tracked job. A launch while that job is active returns it and drops the new
 * block; otherwise it launches the block and records the new job.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SingleJobScope(tag: String, parentScope: CoroutineScope? = null) :
    ScopeHolder(tag, parentScope) {

    private var job: Job? = null

    override fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        if (isJobActive()) {
            return job!!
        }
        return super.launch(block).also {
            job = it
        }
    }

    override fun cancel() {
        cancelJob()
        super.cancel()
    }

    /**
     * Cancels only the tracked job, so the scope stays open for later launches.
     */
    fun cancelJob() {
        job?.cancel()
        job = null
    }

    fun isJobActive(): Boolean =
        job?.isActive == true

}
