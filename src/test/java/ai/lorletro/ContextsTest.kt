/*
 * Drives the public Lorletro API against a LocalServer and checks the contexts object sent with
 * the next inference request. Each test starts the SDK through TestHost, records events, context
 * values or activity transitions, then calls contexts(), which triggers one inference, waits until
 * the server has its body and parses the contexts from it.
 */
package ai.lorletro

import ai.lorletro.common.LorletroContext
import android.app.Activity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The statistics and attributes that the next inference carries as its contexts. */
@RunWith(RobolectricTestRunner::class)
class ContextsTest {

    /**
     * The server answers every inference with a suggestion, and the last callback rethrows what it
     * receives; single() also asserts that exactly one inference body reached this server.
     */
    private fun contexts(): JSONObject =
        LocalServer(answer = """{"suggested":{"action":"showAd"}}""").use { server ->
            Lorletro.requestInference("any", null, { _, _ -> }, { throw it })
            assertTrue(TestHost.await { server.bodies("/inference/").isNotEmpty() })
            JSONObject(server.bodies("/inference/").single()).getJSONObject("contexts")
        }

    @Test
    fun trackedEventsUpdateTheStats() {
        TestHost.start()
        Lorletro.trackEvent("lorletro.achieveLevel", mapOf("level" to 5))
        Lorletro.trackEvent("lorletro.achieveLevel", mapOf("level" to 3))
        Lorletro.trackEvent("lorletro.startStage", mapOf("stageType" to "main", "stage" to 2))
        Lorletro.trackEvent("lorletro.finishStage", mapOf("stageType" to "main", "stage" to 4))
        Lorletro.trackEvent("lorletro.finishStage", mapOf("stageType" to "main", "stage" to 2, "totalFinishedStage" to 6))
        Lorletro.trackEvent("lorletro.adImpression", mapOf("adType" to "interstitial", "value" to 1.5, "currency" to "USD"))
        Lorletro.trackEvent("lorletro.spendCredits", mapOf("creditClass" to "hard", "creditType" to "gem", "creditCurrent" to "10"))
        Lorletro.trackEvent("lorletro.ecommerce.order.completed", mapOf("inAppPurchased" to true))
        Lorletro.trackEvent("custom", customAttributes = mapOf("level" to 9))

        val contexts = contexts()
        // currentLevel follows the last achieveLevel (3) while maxLevel keeps the highest seen
        // (5).
        assertEquals(3, contexts.getLong("currentLevel"))
        assertEquals(5, contexts.getLong("maxLevel"))
        assertEquals(2, contexts.getJSONObject("currentStartedStages").getLong("main"))
        // Stage counts are kept per stageType: one startStage and two finishStage events under
        // "main".
        assertEquals(1, contexts.getJSONObject("eventStartedStageCounts").getLong("main"))
        // The current finished stage is the last one (2), the maximum the highest (4), and the
        // total comes from totalFinishedStage (6).
        assertEquals(2, contexts.getJSONObject("currentFinishedStages").getLong("main"))
        assertEquals(4, contexts.getJSONObject("maxFinishedStages").getLong("main"))
        assertEquals(2, contexts.getJSONObject("eventFinishedStageCounts").getLong("main"))
        assertEquals(6, contexts.getJSONObject("currentTotalFinishedStages").getLong("main"))
        assertEquals(1.5, contexts.getJSONObject("lastEcpmValues").getDouble("interstitial"), 0.0)
        assertEquals("USD", contexts.getJSONObject("lastEcpmCurrencies").getString("interstitial"))
        assertEquals(1, contexts.getJSONObject("eventIaaCounts").getLong("interstitial"))
        assertTrue(contexts.getJSONObject("inSessionLastEventIaaTimestamps").has("interstitial"))
        assertEquals("10", contexts.getJSONObject("currentHardCurrencies").getString("gem"))
        assertEquals(1, contexts.getLong("eventIapCount"))
        // Every one of the nine trackEvent calls counts, the custom event included.
        assertEquals(9, contexts.getLong("eventCount"))
    }

    @Test
    fun contextValuesFollowTheStoreRules() {
        TestHost.start()
        Lorletro.setContext(LorletroContext.ATTRIBUTE, "mode", "hard")
        Lorletro.setContext(LorletroContext.ATTRIBUTE, "gold", 12)
        Lorletro.setContext(LorletroContext.ATTRIBUTE, "1a", 3)
        Lorletro.setContext(LorletroContext.ATTRIBUTE, "note", "x".repeat(1025))
        (0..100).forEach { Lorletro.setContext(LorletroContext.ATTRIBUTE, "k$it", it) }
        // This sets currentLevel, checked as 7 below, rather than an attribute.
        Lorletro.setContext("level", 7)
        Lorletro.setContext("gone")

        val contexts = contexts()
        assertEquals(7, contexts.getLong("currentLevel"))
        val attributes = contexts.getJSONObject("attributes")
        // "1a" and the 1025-character value are refused and attributes stop at 100: mode, gold and
        // k0 to k97 fill them, so k98 to k100 are left out.
        assertEquals(100, attributes.length())
        assertEquals("hard", attributes.getString("mode"))
        assertEquals(12, attributes.getInt("gold"))
        assertFalse(attributes.has("1a") || attributes.has("note") || attributes.has("k98"))
    }

    @Test
    fun installTimestampIsStoredOnce() {
        TestHost.start()
        val installed = contexts().getLong("installTimestamp")
        // The sleep puts the second start on a later millisecond, so an unchanged value shows the
        // first timestamp was kept rather than rewritten.
        Thread.sleep(5)
        TestHost.start()
        assertTrue(installed > 0)
        assertEquals(installed, contexts().getLong("installTimestamp"))
    }

    @Test
    fun sessionsAreCountedAndSummed() {
        // The 1.1 s background stay outlasts this session timeout, so resuming starts a second
        // session, as the sessionCount of 2 asserts.
        TestHost.start(TestHost.option { setSessionTimeout(1) })
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        Thread.sleep(1_100)
        activity.pause().stop()
        Thread.sleep(1_100)
        activity.start().resume()
        // await retries contexts(), each call sending its own inference, until the count reaches
        // 2.
        assertTrue(TestHost.await { contexts().getLong("sessionCount") == 2L })
        val contexts = contexts()
        // The first session lasted from the launch to the background: at least the second slept.
        val sum = contexts.getLong("sessionSumSec")
        assertTrue(sum >= 1)
        assertTrue(contexts.getLong("sessionMaxSec") in 1..sum)
        // Integer average over the two sessions, so a sum of 3 gives 1.
        assertEquals(sum / 2, contexts.getLong("sessionAvgSec"))
    }
}
