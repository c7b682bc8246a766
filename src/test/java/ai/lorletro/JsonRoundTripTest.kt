/*
 * These tests check that objects serialized through ObjectConverter decode back to equal objects,
 * for both the contexts block and a full event body taken from the stub. readBack looks up the
 * adapter by class, and the !! throws if no adapter is registered for that class.
 */
package ai.lorletro

import ai.lorletro.common.LorletroContext
import ai.lorletro.internal.network.body.Contexts
import ai.lorletro.tracking2.ContextsBuilder
import app.modules.ServiceLocator
import co.ab180.core.common.parser.ObjectConverter
import co.ab180.core.common.parser.json.JsonEncoder
import co.ab180.core.event.network.body.EventBody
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
    fun contextsReadBackEqual() {
        // The package version is set before start, so the SDK reads 3.1.4 when it initializes.
        shadowOf(TestHost.app.packageManager).getInternalMutablePackageInfo(TestHost.app.packageName).versionName = "3.1.4"
        TestHost.start()
        // An event and a context attribute are set before the build, so the contexts carry more
        // than their defaults.
        Lorletro.trackEvent("lorletro.finishStage", mapOf("stageType" to "main", "stage" to 4))
        Lorletro.setContext(LorletroContext.ATTRIBUTE, "mode", "hard")
        val contexts = ServiceLocator.get(ContextsBuilder::class.java).buildContexts(true)
        val json = ObjectConverter.toJson(contexts) as JSONObject
        assertEquals("3.1.4", json.getString("appVersion"))
        assertEquals("lorletro-android-sdk:" + lorletro.api.SdkInfo.VERSION, json.getString("lorletroSdkVersion"))
        assertEquals("US", json.getString("country"))
        assertEquals("android", json.getString("os"))
        // This relies on Contexts' equals comparing every field the JSON holds.
        assertEquals(contexts, readBack(Contexts::class.java, json))
    }

    @Test
    fun eventBodyReadsBackEqual() {
        shadowOf(TestHost.app.packageManager).getInternalMutablePackageInfo(TestHost.app.packageName).versionName = "2.7"
        TestHost.start()
        val category = "json-" + UUID.randomUUID()
        Lorletro.setUser("externalUserID", "u2")
        Lorletro.trackEvent(category, mapOf("level" to 1), mapOf("source" to "test"))
        assertTrue(TestHost.await { TestHost.stubEvents(category).isNotEmpty() })
        val body = TestHost.stubEvents(category).single()
        assertEquals("2.7", body.getJSONObject("appInfo").getString("version"))
        val read = readBack(EventBody::class.java, body) as EventBody
        // Comparing the strings also checks key order and that no field is lost or added in the
        // round trip.
        assertEquals(body.toString(), (ObjectConverter.toJson(read) as JSONObject).toString())
    }

    @Test
    fun pairWithNullSecondLeavesItOut() {
        // A Pair whose second is null encodes with the second key left out, not written as null.
        assertEquals("""{"first":"a"}""", JsonEncoder.toJson("a" to null).toString())
    }
}
