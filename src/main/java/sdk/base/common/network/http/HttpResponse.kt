package sdk.base.common.network.http

/**
 * A 2xx answer: its status [code] and body text.
 */
class HttpResponse(val code: Int, private val body: String) {
    fun readBody(): String = body
}
