/*
 * Small coroutine utilities: a resume that is skipped once the continuation is no longer active, a
 * fire-and-forget launch on the main dispatcher, and a bridge from callback code to a suspending
 * call with a time limit.
 */
package app.coroutine

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (isActive) {
        resume(value)
    }
}

fun launchOnMain(block: () -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        block()
    }
}

suspend inline fun <T> awaitWithTimeout(
    timeMillis: Long,
    crossinline block: CancellableContinuation<T>.() -> Unit
): T? {
    var result: T? = null
    // The result stays null when the timeout elapses before the block resumes the continuation, so
    // a null return means either a timeout or a null value.
    withTimeoutOrNull(timeMillis) {
        result = suspendCancellableCoroutine(block)
    }
    return result
}
