package lorletro.api.network

import co.ab180.core.event.network.body.EventChunk

/**
 * Uploads stored events to the event server.
 */
interface ApiService {
    /**
     * Returns once the server took the chunk; throws an IOException (HttpException for a status
     * outside 2xx) otherwise.
     */
    suspend fun sendEvents(chunk: EventChunk)
}
