package app.network

import java.io.IOException

/**
 * An HTTP answer outside 2xx; [message] carries the response body.
 */
class HttpException(private val code: Int, override val message: String) : IOException(message) {
    fun statusCode(): Int = code
}
