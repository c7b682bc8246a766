/*
 * These tests check what the SDK sends about app lifecycle and tracked events. Each test that
 * needs the SDK calls TestHost.start first, then drives activities or calls Lorletro, and polls
 * with TestHost.await until the stub server's /events listing or the EventStore shows the expected
 * state. The last test checks ScopeHolder on its own, with no SDK started.
 */
package ai.lorletro

import android.app.Activity
import app.analytics.store.EventStore
import app.coroutine.ScopeHolder
import app.modules.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EventTrackingTest {

    /**
     * single() throws unless fetchDeviceUUID ran its callback exactly once before it returned, so
     * this expects a synchronous answer.
     */
    private fun deviceUuid(): String = mutableListOf<String>().also { Lorletro.fetchDeviceUUID({ id -> it += id }) }.single()

    /** The event pieces of this device that the stub received, as (eventCategory, body). */
    private fun pieces(uuid: String): List<Pair<Int, JSONObject>> {
        // Each listing entry holds an integer eventCategory and a body that is itself a JSON
        // string, so the body is parsed a second time below.
        val array = org.json.JSONArray(URL(System.getProperty(LocalServer.HOST) + "/events").readText())
        return (0 until array.length()).map { array.getJSONObject(it) }
            .map { it.getInt("eventCategory") to JSONObject(it.getString("body")) }
            .filter { it.second.getJSONObject("deviceInfo").getString("uuid") == uuid }
    }

    /**
     * Resolves the EventStore registered by the SDK instance currently started, so call it only
     * after TestHost.start.
     */
    private fun store() = ServiceLocator.get(EventStore::class.java)

    @Test
    fun appLifecycleSendsInstallOpenAndExpiredSessionEvents() {
        // A one-second session timeout lets the 1.1 s sleeps below run past it.
        TestHost.start(TestHost.option { setSessionTimeout(1) })
        val uuid = deviceUuid()
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        // After the first activity is set up, the test expects exactly one piece, with category 1.
        assertTrue(TestHost.await { pieces(uuid).map { it.first } == listOf(1) })
        val install = pieces(uuid).single().second
        // The first event echoes the option it was built from under internal.option.
        assertEquals(1, install.getJSONObject("internal").getJSONObject("option").getInt("sessionTimeoutInSecond"))
        first.pause().stop().destroy()

        // 1,100 ms is longer than the 1 s timeout, so the next activity starts after the session
        // has expired.
        Thread.sleep(1_100)
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(TestHost.await { pieces(uuid).map { it.first } == listOf(1, 2) })
        second.pause().stop()
        Thread.sleep(1_100)
        // The same activity comes back to the foreground after more than the timeout, and the test
        // expects a third event with category 3.
        second.start().resume()
        assertTrue(TestHost.await { pieces(uuid).map { it.first } == listOf(1, 2, 3) })
    }

    @Test
    fun trackedEventIsStoredUntilTheServerTakesIt() {
        TestHost.start()
        val category = "kept-" + UUID.randomUUID()
        // While this server answers 500, the SDK is pointed at it, so the send fails and the event
        // must stay in the store.
        LocalServer(status = 500).use { failing ->
            Lorletro.trackEvent(category, mapOf("level" to 2))
            assertTrue(TestHost.await { failing.bodies().isNotEmpty() })
            assertEquals(1L, store().countEvents())
        }
        // Closing the server points the SDK back at the stub, and the store is expected to drain
        // to zero once the stored event is accepted there.
        assertTrue(TestHost.await { store().countEvents() == 0L })
        val goal = TestHost.stubEvents(category).single().getJSONObject("eventData").getJSONObject("goalData")
        assertEquals(2, goal.getJSONObject("semanticAttributes").getInt("level"))
    }

    @Test
    fun externalUserIdBecomesTheEventsUserId() {
        TestHost.start()
        val category = "user-" + UUID.randomUUID()
        Lorletro.setUser("externalUserID", "u1")
        Lorletro.trackEvent(category)
        assertTrue(TestHost.await { TestHost.stubEvents(category).isNotEmpty() })
        Lorletro.clearUser()
        Lorletro.trackEvent("$category-cleared")
        assertTrue(TestHost.await { TestHost.stubEvents("$category-cleared").isNotEmpty() })
        assertEquals("u1", TestHost.stubEvents(category).single().getJSONObject("userInfo").getString("externalUserID"))
        // The null-safe has() with a false default passes whether userInfo is missing or only
        // lacks the key.
        assertFalse(TestHost.stubEvents("$category-cleared").single().optJSONObject("userInfo")?.has("externalUserID") ?: false)
    }

    @Test
    fun senderScopeOutlivesAFailedLaunch() {
        // The scope is built directly, with no SDK, to check that a child failing with an
        // exception does not stop later launches from running.
        val scope = ScopeHolder("lorletro-event-sender")
        var ran = false
        runBlocking {
            scope.launch { error("send failed") }.join()
            scope.launch { ran = true }.join()
        }
        assertTrue(ran)
    }
}
