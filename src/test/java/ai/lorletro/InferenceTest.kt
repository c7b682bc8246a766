/*
 * These tests check requestInference. Each starts the SDK, makes a request with a success callback
 * and an error callback, and pumps the main looper through TestHost.await until one fires. Against
 * the default stub, a forceResponse parameter returns that action with reason "forced". A
 * LocalServer takes over the host to produce error statuses, delays and malformed bodies, and each
 * must map to a specific LorletroErrorCode.
 */
package ai.lorletro

import ai.lorletro.common.LorletroError
import ai.lorletro.common.LorletroErrorCode
import ai.lorletro.common.LorletroInference
import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InferenceTest {
    /**
     * The interstitial decision name used by most tests here.
     */
    private val interstitial = "v2/ads/interstitial/decision"

    /** Requests [name] and returns the one callback that came back: the action or the error. */
    private fun request(name: String, parameters: Map<String, Any>? = null): Any? {
        // Holds either the action string from the success callback or the LorletroError from the
        // error callback, so callers cast the result to the type they expect.
        val results = mutableListOf<Any?>()
        Lorletro.requestInference(name, parameters, { action, _ -> results += action }, { results += it })
        // The result of await is not checked; if it times out, the size assertion below fails with
        // 0. The same assertion fails if both callbacks arrived.
        TestHost.await { results.isNotEmpty() }
        assertEquals(1, results.size)
        return results[0]
    }

    /**
     * The cast throws ClassCastException if the request succeeded instead of failing.
     */
    private fun errorCode(name: String = interstitial) = (request(name) as LorletroError).code

    @Test
    fun forcedResponseComesBackOnTheMainThread() {
        TestHost.start()
        val seen = mutableListOf<Pair<String?, Map<String, Any>?>>()
        var thread: Thread? = null
        Lorletro.requestInference(interstitial, mapOf("forceResponse" to "skipAd"), { action, parameters ->
            thread = Thread.currentThread()
            seen += action to parameters
        }, { throw it })
        assertTrue(TestHost.await { seen.isNotEmpty() })
        assertSame(Looper.getMainLooper().thread, thread)
        assertEquals("skipAd", seen[0].first)
        assertEquals("forced", seen[0].second?.get("reason"))
    }

    @Test
    fun interstitialRunsTheRunnableOfTheDecision() {
        TestHost.start()
        val ran = mutableListOf<String>()
        // The four runnables after the parameters are the show, skip and default branches and then
        // the error branch; only the one matching the forced action should run.
        Lorletro.requestInference(LorletroInference.SHOW_INTERSTITIAL_AD(
            mapOf("forceResponse" to "showAd"),
            { ran += "show" }, { ran += "skip" }, { ran += "default" }, { ran += it.message }))
        assertTrue(TestHost.await { ran.isNotEmpty() })
        assertEquals(listOf("show"), ran)
    }

    @Test
    fun disallowedCountryFailsAtOnce() {
        // With allow-every-country off and only "ZZ" allowed, the device's country (US under
        // Robolectric, as JsonRoundTripTest asserts) is not in the list.
        TestHost.start(TestHost.option { setAllowEveryCountryEnabled(false); setCountryAllowlist(listOf("ZZ")) })
        val errors = mutableListOf<LorletroError>()
        Lorletro.requestInference(interstitial, null, { _, _ -> }, { errors += it })
        // single() is called right after the request with no waiting, so the country error must be
        // delivered synchronously.
        assertEquals(LorletroErrorCode.InferenceCountryNotInAllowlist, errors.single().code)
    }

    @Test
    fun payloadCarriesDeviceIdParametersAndContexts() {
        TestHost.start()
        val uuid = mutableListOf<String>()
        Lorletro.fetchDeviceUUID({ uuid += it })
        LocalServer(answer = """{"suggested":{"action":"showAd","parameters":{}}}""").use { server ->
            assertEquals("showAd", request("any", mapOf("adCooldownSeconds" to 5)))
            // Only requests whose path starts with /inference/ are read, and exactly one is
            // expected.
            val payload = JSONObject(server.bodies("/inference/").single())
            assertEquals(uuid.single(), payload.getString("deviceId"))
            assertEquals(5, payload.getJSONObject("parameters").getInt("adCooldownSeconds"))
            assertEquals("android", payload.getJSONObject("contexts").getString("os"))
        }
    }

    @Test
    fun failuresMapToTheirErrors() {
        TestHost.start()
        // The stub answers an unknown inference name with a 4xx status.
        assertEquals(LorletroErrorCode.InferenceHTTP4XX, errorCode("unknown/inference"))
        LocalServer(status = 503, answer = "down").use {
            val error = request(interstitial) as LorletroError
            assertEquals(LorletroErrorCode.InferenceHTTP5XX, error.code)
            // The error message ends with the status code and the response body.
            assertTrue(error.message.endsWith("code=503 body=down"))
        }
        // The reply is held for 4 s, and the SDK is expected to time out before it arrives.
        LocalServer(delayMillis = 4_000).use { assertEquals(LorletroErrorCode.InferenceTimeout, errorCode()) }
        LocalServer(answer = "not json").use { assertEquals(LorletroErrorCode.InferenceOther, errorCode()) }
        // An empty object parses as JSON but has no suggested action, so it fails like non-JSON
        // and like a redirect.
        LocalServer(answer = "{}").use { assertEquals(LorletroErrorCode.InferenceOther, errorCode()) }
        LocalServer(status = 302).use { assertEquals(LorletroErrorCode.InferenceOther, errorCode()) }
    }
}
