package ai.lorletro

import com.sun.net.httpserver.HttpServer
import sdk.base.common.network.http.HttpClient
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A server of the test's own on 127.0.0.1, for answers the stub does not give (an error status, a
 * slow or malformed reply). It keeps each request's path and body, and while it runs, `lorletro.host` points
 * the SDK at it.
 */
class LocalServer(
    private val status: Int = 200,
    private val answer: String = "{}",
    private val delayMillis: Long = 0,
) : Closeable {
    val requests = CopyOnWriteArrayList<Pair<String, String>>()

    /** The bodies of the requests whose path starts with [prefix]. */
    fun bodies(prefix: String = "/") = requests.filter { it.first.startsWith(prefix) }.map { it.second }

    private val previousHost = System.getProperty(HOST)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.path to exchange.requestBody.bufferedReader().readText()
            Thread.sleep(delayMillis)
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    init {
        System.setProperty(HOST, "http://127.0.0.1:${server.address.port}")
    }

    override fun close() {
        server.stop(0)
        if (previousHost == null) System.clearProperty(HOST) else System.setProperty(HOST, previousHost)
    }

    companion object {
        const val HOST = HttpClient.HOST_PROPERTY
    }
}
