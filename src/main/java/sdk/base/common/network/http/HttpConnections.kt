package sdk.base.common.network.http

import app.network.HttpException
import java.net.HttpURLConnection
import java.net.URLConnection

fun URLConnection.toHttpConnection(): HttpURLConnection = this as HttpURLConnection

fun HttpURLConnection.setHeader(name: String, value: String): HttpURLConnection = apply {
    setRequestProperty(name, value)
}

fun HttpURLConnection.setTimeouts(connectTimeoutMillis: Int, readTimeoutMillis: Int): HttpURLConnection = apply {
    connectTimeout = connectTimeoutMillis
    readTimeout = readTimeoutMillis
}

fun HttpURLConnection.withDoOutput(enabled: Boolean): HttpURLConnection = apply {
    doOutput = enabled
}

/**
 * Writes [body] as UTF-8 when output is enabled and reads the answer. A status outside 2xx
 * throws [HttpException] carrying the code and the response body; a timeout throws
 * SocketTimeoutException.
 */
fun HttpURLConnection.send(body: String): HttpResponse {
    try {
        if (doOutput) {
            outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        }
        val code = responseCode
        if (code !in 200..299) {
            val text = errorStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
                .orEmpty()
            throw HttpException(code, text)
        }
        val text = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        return HttpResponse(text)
    } finally {
        disconnect()
    }
}
