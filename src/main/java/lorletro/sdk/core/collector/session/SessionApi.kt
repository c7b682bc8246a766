package lorletro.sdk.core.collector.session

import lorletro.sdk.core.collector.session.model.SessionInfo
import lorletro.sdk.core.collector.session.model.SessionResponse
import java.io.Closeable

/**
 * The app set id and the referrer the session source reports; null when there is none.
 */
interface SessionApi : Closeable {
    suspend fun fetchSessionInfo(): SessionInfo?
    suspend fun fetchSession(): SessionResponse?
    suspend fun refreshSession(): SessionInfo?
    fun reset()
}
