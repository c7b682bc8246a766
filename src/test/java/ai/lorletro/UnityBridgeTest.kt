/*
 * These tests cover LorletroUnity, the static bridge that takes and returns JSON strings, and
 * LorletroContentProvider, which starts the SDK from the static LorletroSetting values. Inference
 * answers and errors come back as JSON text. An event whose attributes are not valid JSON is
 * expected to be dropped.
 */
package ai.lorletro

import ai.lorletro.unity.LorletroContentProvider
import ai.lorletro.unity.LorletroSetting
import ai.lorletro.unity.LorletroUnity
import app.modules.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class UnityBridgeTest {

    @Test
    fun inferenceAnswersAsJson() {
        TestHost.start()
        val answers = mutableListOf<String>()
        // Both callbacks append to the same list, so each answer is told apart by its JSON keys.
        assertTrue(LorletroUnity.requestInference("v2/ads/interstitial/decision", """{"forceResponse":"defaultAdPolicy"}""",
            { answers += it }, { answers += it }))
        assertTrue(TestHost.await { answers.isNotEmpty() })
        val answer = JSONObject(answers.single())
        assertEquals("defaultAdPolicy", answer.getString("action"))
        // The parameters sit under the singular key "parameter".
        assertEquals("forced", answer.getJSONObject("parameter").getString("reason"))

        answers.clear()
        LorletroUnity.requestInference("unknown", "{}", { answers += it }, { answers += it })
        assertTrue(TestHost.await { answers.isNotEmpty() })
        // An error comes back as the ordinal of its LorletroErrorCode.
        assertEquals(JSONObject(answers.single()).getInt("code"), ai.lorletro.common.LorletroErrorCode.InferenceHTTP4XX.ordinal)
    }

    @Test
    fun trackEventReachesTheSdkAndBadJsonIsDropped() {
        TestHost.start()
        val category = "unity-" + UUID.randomUUID()
        // Malformed attribute JSON should drop the whole event; this is checked only after the
        // well-formed event below has arrived.
        LorletroUnity.trackEvent("$category-bad", "{not json", null)
        LorletroUnity.trackEvent(category, """{"level":3}""", """{"source":"engine"}""")
        assertTrue(TestHost.await { TestHost.stubEvents(category).isNotEmpty() })
        val goal = TestHost.stubEvents(category).single().getJSONObject("eventData").getJSONObject("goalData")
        assertEquals(3, goal.getJSONObject("semanticAttributes").getInt("level"))
        assertEquals("engine", goal.getJSONObject("customAttributes").getString("source"))
        assertTrue(TestHost.stubEvents("$category-bad").isEmpty())
    }

    @Test
    fun providerInitializesTheSdkFromTheSettings() {
        // Only reset, not start: the content provider is what initializes the SDK in this test.
        TestHost.reset()
        LorletroSetting.appName = TestHost.NAME
        LorletroSetting.appToken = TestHost.TOKEN
        LorletroSetting.allowEveryCountryEnabled = false
        // The blank middle entry and the spaces around entries are expected to be removed, which
        // leaves JP and KR.
        LorletroSetting.countryAllowlist = "JP, ,KR"
        try {
            Robolectric.setupContentProvider(LorletroContentProvider::class.java)
        } finally {
            LorletroSetting.allowEveryCountryEnabled = true
            LorletroSetting.countryAllowlist = ""
        }
        assertTrue(LorletroUnity.isSDKEnabled())
        val option = ServiceLocator.get(LorletroOption::class.java)
        assertEquals(listOf("JP", "KR"), option.countryAllowlist)
        assertFalse(option.allowEveryCountryEnabled)
        // The provider marks the option with the Unity wrapper name.
        assertEquals("lorletro-unity-sdk", option.sdkAttributes["wrapperName"])
    }
}
