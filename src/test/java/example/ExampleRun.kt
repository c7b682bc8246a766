/*
 * Runs the example app end to end and prints what happens instead of asserting it. The @Config
 * application starts the SDK when the process starts, so this test does not call TestHost.
 * Callback lines are collected in results, and waitFor pumps the main looper until enough lines
 * arrive or 10 s pass. At the end, the stub's events for this device are listed.
 */
package example

import ai.lorletro.Lorletro
import ai.lorletro.common.LorletroContext
import ai.lorletro.common.LorletroInference
import ai.lorletro.unity.LorletroUnity
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.base.common.network.http.HttpClient
import java.net.URL

/**
 * Runs the example app under Robolectric against the stub server (see README):
 * mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class ExampleRun {
    /**
     * Lines written by show; their count is what waitFor waits on.
     */
    private val results = mutableListOf<String>()

    private fun show(line: String) {
        println(line)
        results += line
    }

    private fun waitFor(count: Int) {
        val end = System.currentTimeMillis() + 10_000
        // Returns on timeout without failing, so a missing callback only shows as a missing line
        // in the output.
        while (results.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun run() {
        // Setting up the activity is what gives lifecycle tracking something to record.
        Robolectric.buildActivity(ExampleActivity::class.java).setup()

        Lorletro.trackEvent("lorletro.achieveLevel", mapOf("level" to 3), mapOf("world" to "forest"))
        Lorletro.setUser("externalUserID", "player-1")
        Lorletro.setContext(LorletroContext.ATTRIBUTE, "mode", "hard")
        var device = ""
        Lorletro.fetchDeviceUUID({ device = it; show("device UUID: $it") })
        Lorletro.requestInference(LorletroInference.SHOW_INTERSTITIAL_AD(
            mapOf("adCooldownSeconds" to 30),
            { show("interstitial: showAd") },
            { show("interstitial: skipAd") },
            { show("interstitial: defaultAdPolicy") },
            { show("interstitial failed: ${it.message}") }))
        // Two lines: the device UUID and one interstitial outcome.
        waitFor(2)

        // The engine's side: static calls with JSON strings.
        LorletroUnity.trackEvent("lorletro.adImpression", """{"adType":"interstitial","value":0.8,"currency":"USD"}""", null)
        LorletroUnity.requestInference("v2/ads/interstitial/decision", """{"adCooldownSeconds":30}""",
            { show("unity inference: $it") }, { show("unity inference failed: $it") })
        // One more line, from the Unity inference.
        waitFor(3)

        // Gives the SDK time to send the queued events before the stub is read.
        Thread.sleep(1_000)
        val received = JSONArray(URL(System.getProperty(HttpClient.HOST_PROPERTY) + "/events").readText())
        val pieces = (0 until received.length()).map { received.getJSONObject(it) }
            .filter { JSONObject(it.getString("body")).getJSONObject("deviceInfo").getString("uuid") == device }
        println("the stub received ${pieces.size} events from this device:")
        for (piece in pieces) {
            val body = JSONObject(piece.getString("body"))
            // Lifecycle events have no goalData, so they print as "(lifecycle)".
            val goal = body.getJSONObject("eventData").optJSONObject("goalData")
            println("  type ${piece.getInt("eventCategory")} ${goal?.getString("category") ?: "(lifecycle)"}" +
                " user ${body.optJSONObject("userInfo")?.optString("externalUserID")}")
        }
    }
}
