package sdk.base.common.network.http

import java.net.URL
import java.net.URLConnection

/**
 * The SDK's one HTTP client. When the JVM system property `lorletro.host` is set (for example
 * `http://127.0.0.1:18080`), every URL opened goes to that scheme, host and port instead,
 * keeping its path and query.
 */
class HttpClient {

    fun open(url: URL): URLConnection = target(url).openConnection()

    private fun target(url: URL): URL {
        val host = System.getProperty(HOST_PROPERTY)?.trim()?.trimEnd('/')
        if (host.isNullOrEmpty()) return url
        return URL(host + url.file)
    }

    companion object {
        const val HOST_PROPERTY = "lorletro.host"
    }
}
