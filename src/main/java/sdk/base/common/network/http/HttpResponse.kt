package sdk.base.common.network.http

/**
 * A 2xx answer's body text.
 */
class HttpResponse(private val body: String) {
    fun readBody(): String = body
}
