/*
 * Holds a coroutine scope under a tag that is created lazily and logs uncaught failures. launch
 * builds the scope on first use and reuses it afterwards. cancel tears the scope down and clears
 * the field, so the next launch builds a fresh one.
 */
package app.coroutine

import lorletro.sdk.core.common.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class ScopeHolder(
    private val tag: String,
    private val parentScope: CoroutineScope? = null
) {

    private var scope: CoroutineScope? = null

    private fun initScope(): CoroutineScope {
        // Reusing the existing scope makes every launch share one SupervisorJob until cancel runs.
        scope?.let { return it }
        val exceptionHandler =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                // Uncaught exceptions from launched coroutines end here and are logged with the
                // tag instead of being rethrown.
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    Logger.error(
                        exception,
                        "Unexpected exception emitted in ${tag}"
                    )
                }
            }
        // The SupervisorJob keeps one failing child from cancelling its siblings and the scope, with
        // or without a parent.
        return CoroutineScope(
            if (parentScope != null)
                parentScope.coroutineContext + SupervisorJob() + exceptionHandler
            else
                SupervisorJob() + exceptionHandler
        ).apply {
            scope = this
        }
    }

    open fun launch(block: suspend CoroutineScope.() -> Unit) =
        initScope().launch(block = block)

    open fun cancel() {
        scope?.cancel()
        // Clearing the field lets a later launch build a new scope, because a cancelled scope
        // starts no new coroutines.
        scope = null
    }
}
