/*
 * Sends a named inference request over HTTP and decodes the reply. openConnection builds a
 * connection that carries the bearer token, the JSON headers and one timeout value. infer runs on
 * Dispatchers.IO, serializes the payload, posts it with send, and turns the response text back
 * into a RequestInferenceResult. The encoder and decoder branches are chosen from the fixed
 * classes of the payload and result types.
 */
package ai.lorletro.inference

import sdk.base.common.network.http.HttpClient
import sdk.base.common.network.http.send
import sdk.base.common.network.http.setHeader
import sdk.base.common.network.http.setTimeouts
import sdk.base.common.network.http.toHttpConnection
import sdk.base.common.network.http.withDoOutput

import ai.lorletro.internal.network.body.InferencePayload
import ai.lorletro.internal.network.response.RequestInferenceResult

import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.json.JsonDecoder
import co.ab180.core.common.parser.json.JsonEncoder

import java.net.HttpURLConnection
import java.net.URL

import kotlin.reflect.KClass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

internal class HttpInferenceService(
    private val appName: String,
    private val appToken: String,
    private val httpClient: HttpClient
) : InferenceService {

    /**
     * Passes the same timeoutMillis as both arguments of setTimeouts; each call opens a fresh
     * connection.
     */
    private fun openConnection(url: String, timeoutMillis: Int): HttpURLConnection {
        var conn = httpClient.open(URL(url)).toHttpConnection()
        conn = conn.setHeader("Authorization", "Bearer $appToken")
            .setHeader("Content-Type", "application/json")
            .setHeader("Accept", "application/json")
            .setHeader("Accept-Encoding", "utf-8")

        return conn.setTimeouts(timeoutMillis, timeoutMillis)
    }

    override suspend fun infer(name: String, payload: InferencePayload): RequestInferenceResult = withContext(Dispatchers.IO) {
        // name is placed into the URL path as given, and the request uses a 3000 ms timeout.
        val connection = openConnection("https://api.service.example/inference/${name}", 3000)
            .withDoOutput(true)

        // The encoding is chosen by the declared payload type, not by the runtime value.
        val payloadClass: KClass<*> = InferencePayload::class
        // payloadClass never changes, so every call takes the same branch. The casts in the Map
        // and List branches hold only if InferencePayload is that type.
        val requestBody: String = when (payloadClass) {
            Map::class -> JsonEncoder.toJsonObject(payload as Map<*, *>).toString()
            List::class -> JsonEncoder.toJsonArray(payload as List<*>).toString()
            else         -> ObjectConverter
                .toJson(payload).toString()
        }

        val response = connection.send(requestBody)
        val jsonText = response.readBody()
        val resultClass: KClass<*> = RequestInferenceResult::class
        // This when is the lambda's last expression and therefore the function's result. The Map
        // branch casts with as, so a mismatch throws ClassCastException. The other branches throw
        // IllegalAccessException when the cast fails or getAdapter returns null.
        // JSONObject(jsonText) throws JSONException when the body is not a JSON object.
        when (resultClass) {
            Map::class  -> {
                JsonDecoder.fromJsonObject(JSONObject(jsonText)) as RequestInferenceResult
            }

            List::class -> {
                (JsonDecoder.fromJsonArray(JSONArray(jsonText)) as? RequestInferenceResult)
                    ?: throw IllegalAccessException()
            }

            else        -> {
                val jsonObject = JSONObject(jsonText)
                val converter =
                    ObjectConverter.getAdapter(RequestInferenceResult::class.java)
                (converter?.adapter
                    ?.fromJson(jsonObject) as? RequestInferenceResult)
                    ?: throw IllegalAccessException()
            }
        }
    }
}
