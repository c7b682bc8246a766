/*
 * Declares an internal, closeable contract for suspending event sends, flushing and resetting.
 */
package lorletro.api

import lorletro.api.model.EventSeed
import java.io.Closeable

internal interface EventSender : Closeable {

    suspend fun sendEvent(eventSeed: EventSeed): String

    fun flush()

    fun reset()
}
