package ai.lorletro

import ai.lorletro.internal.network.body.Contexts
import ai.lorletro.internal.network.body.InferencePayload
import ai.lorletro.internal.network.response.RequestInferenceResult
import ai.lorletro.internal.network.response.SuggestedInference
import ai.lorletro.tracking2.ContextsBuilder
import app.modules.ServiceLocator
import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.event.network.body.EventBody
import co.ab180.core.event.network.body.EventChunk
import co.ab180.core.event.network.body.EventPiece
import co.ab180.core.event.network.body.EventPieceHeader
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class JsonRoundTripTest {

    private fun <T : Any> readBack(type: Class<T>, json: JSONObject): Any? = ObjectConverter.getAdapter(type)!!.adapter.fromJson(json)

    @Test
    fun contextsPayloadAndResultReadBackEqual() {
        shadowOf(TestHost.app.packageManager).getInternalMutablePackageInfo(TestHost.app.packageName).versionName = "3.1.4"
        TestHost.start()
        Lorletro.trackEvent("lorletro.finishStage", mapOf("stageType" to "main", "stage" to 4))
        Lorletro.setContext("mode", "hard")
        val contexts = ServiceLocator.get(ContextsBuilder::class.java).buildContexts(true)
        val json = ObjectConverter.toJson(contexts) as JSONObject
        assertEquals("3.1.4", json.getString("appVersion"))
        assertEquals("lorletro-android-sdk:" + lorletro.api.SdkInfo.VERSION, json.getString("lorletroSdkVersion"))
        assertEquals("US", json.getString("country"))
        assertEquals("android", json.getString("os"))
        assertEquals(contexts, readBack(Contexts::class.java, json))

        val payload = InferencePayload("device", mapOf("forceResponse" to "skipAd"), contexts)
        assertEquals(payload, readBack(InferencePayload::class.java, ObjectConverter.toJson(payload) as JSONObject))

        val result = RequestInferenceResult(SuggestedInference("skipAd", mapOf("reason" to "cooldown")))
        assertEquals(result, readBack(RequestInferenceResult::class.java, ObjectConverter.toJson(result) as JSONObject))
    }

    @Test
    fun eventChunkAndBodyReadBackEqual() {
        TestHost.start()
        val category = "json-" + UUID.randomUUID()
        Lorletro.setUser("externalUserID", "u2")
        Lorletro.trackEvent(category, mapOf("level" to 1), mapOf("source" to "test"))
        assertTrue(TestHost.await { TestHost.stubEvents(category).isNotEmpty() })
        val body = TestHost.stubEvents(category).single()
        val read = readBack(EventBody::class.java, body) as EventBody
        assertEquals(body.toString(), (ObjectConverter.toJson(read) as JSONObject).toString())

        val chunk = EventChunk(listOf(EventPiece(EventPieceHeader("sig", "123", "secret"), body.toString(), 0)))
        val json = ObjectConverter.toJson(chunk) as JSONObject
        assertEquals("sig", json.getJSONArray("events").getJSONObject(0).getJSONObject("header").getString("signature"))
        assertEquals(chunk, readBack(EventChunk::class.java, json))
    }
}
