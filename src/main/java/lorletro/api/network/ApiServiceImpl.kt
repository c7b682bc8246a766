/*
 * Sends each chunk as one HTTPS request on the IO dispatcher. The URL is built from the service
 * info and app name, the API key goes in a bearer Authorization header, and the serialized chunk
 * is written as the JSON body.
 */
package lorletro.api.network

import co.ab180.core.event.network.body.EventChunk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lorletro.util.serialization.JsonSerializer
import sdk.base.common.network.http.HttpClient
import sdk.base.common.network.http.send
import sdk.base.common.network.http.setHeader
import sdk.base.common.network.http.setTimeouts
import sdk.base.common.network.http.toHttpConnection
import sdk.base.common.network.http.withDoOutput
import java.net.URL

/**
 * Posts event chunks to https://<host>/api/v<version>/apps/<appName>/events with the app
 * token as bearer credential.
 */
class ApiServiceImpl(
    private val appName: String,
    private val apiKey: String,
    private val apiServiceInfo: ApiServiceInfo,
    private val payloadSerializer: JsonSerializer
) : ApiService {
    private val httpClient = HttpClient()

    override suspend fun sendEvents(chunk: EventChunk) = withContext(Dispatchers.IO) {
        val url = URL("https://${apiServiceInfo.host}/api/v${apiServiceInfo.version}/apps/$appName/events")
        httpClient.open(url).toHttpConnection()
            .setHeader("Authorization", "Bearer $apiKey")
            .setHeader("Content-Type", "application/json")
            .setHeader("Accept", "application/json")
            .setTimeouts(TIMEOUT_MILLIS, TIMEOUT_MILLIS)
            .withDoOutput(true)
            .send(payloadSerializer.serialize(chunk))
        // Makes the result Unit whatever send returns.
        Unit
    }

    private companion object {
        /**
         * 10,000 ms, passed as both timeouts of each request.
         */
        const val TIMEOUT_MILLIS = 10_000
    }
}
