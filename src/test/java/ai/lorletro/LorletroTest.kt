/*
 * These tests cover the SDK's on and off states: initialization, disabling and re-enabling,
 * stopping and starting tracking, clamping the session timeout, and keeping the device UUID. The
 * count of Tracker definitions in the ServiceLocator registry shows whether the modules are
 * loaded. Event checks use random categories and look them up on the stub.
 */
package ai.lorletro

import app.modules.ServiceLocator
import lorletro.api.Tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LorletroTest {

    private fun trackedCount(category: String) = TestHost.stubEvents(category).size

    @Test
    fun initializeLoadsTheModulesAndStartsTracking() {
        TestHost.start()
        assertTrue(Lorletro.isSDKEnabled())
        assertTrue(Lorletro.isTrackingEnabled())
        // Exactly one Tracker definition is expected after a normal start.
        assertEquals(1, ServiceLocator.registry.findAllDefinitions(Tracker::class.java).size)
    }

    @Test
    fun sessionTimeoutIsClampedToSevenDays() {
        // Options are only built here, not started. -5 s clamps up to 0, and 700,000 s (about 8.1
        // days) clamps down to 7 days, 604,800,000 ms, in both the option and the lifecycle module
        // config.
        val negative = TestHost.option { setSessionTimeout(-5) }
        val long = TestHost.option { setSessionTimeout(700_000) }
        assertEquals(0L, negative.sessionTimeoutMillis)
        assertEquals(0L, negative.lifecycleModuleConfig.sessionTimeoutMillis)
        assertEquals(TimeUnit.DAYS.toMillis(7), long.sessionTimeoutMillis)
        assertEquals(TimeUnit.DAYS.toMillis(7), long.lifecycleModuleConfig.sessionTimeoutMillis)
    }

    @Test
    fun disabledOptionLoadsNothing() {
        TestHost.start(TestHost.option { setSDKEnabled(false) })
        assertFalse(Lorletro.isSDKEnabled())
        assertFalse(Lorletro.isTrackingEnabled())
        assertTrue(ServiceLocator.registry.findAllDefinitions(Tracker::class.java).isEmpty())
    }

    @Test
    fun disableIgnoresCallsAndEnableSetsUpAgain() {
        TestHost.start()
        val category = "disabled-" + UUID.randomUUID()
        Lorletro.disableSDK()
        assertFalse(Lorletro.isSDKEnabled())
        assertTrue(ServiceLocator.registry.findAllDefinitions(Tracker::class.java).isEmpty())
        // This call is made while the SDK is disabled, and it is later expected never to reach the
        // stub.
        Lorletro.trackEvent(category)

        Lorletro.enableSDK()
        assertTrue(Lorletro.isSDKEnabled())
        assertTrue(Lorletro.isTrackingEnabled())
        Lorletro.trackEvent("$category-after")
        assertTrue(TestHost.await { trackedCount("$category-after") == 1 })
        // The check for the dropped event runs only after the later event has arrived, so a late
        // delivery of the first event would have had time to show up.
        assertEquals(0, trackedCount(category))
    }

    @Test
    fun stoppedTrackingDropsEvents() {
        TestHost.start()
        val category = "stopped-" + UUID.randomUUID()
        Lorletro.stopTracking()
        assertFalse(Lorletro.isTrackingEnabled())
        Lorletro.trackEvent(category)

        Lorletro.startTracking()
        assertTrue(Lorletro.isTrackingEnabled())
        Lorletro.trackEvent("$category-started")
        assertTrue(TestHost.await { trackedCount("$category-started") == 1 })
        assertEquals(0, trackedCount(category))
    }

    @Test
    fun deviceUuidStaysAcrossRestartsAndTravelsWithEvents() {
        TestHost.start()
        val first = mutableListOf<String>()
        // fetchDeviceUUID returns true when it accepts the request.
        assertTrue(Lorletro.fetchDeviceUUID({ first += it }))
        // The second start replaces the facade, so an equal UUID shows the value is kept outside
        // the facade.
        TestHost.start()
        val second = mutableListOf<String>()
        Lorletro.fetchDeviceUUID({ second += it })
        // Runs the callback the second fetch posted to the main thread.
        TestHost.idle()
        assertEquals(1, first.size)
        // Throws if the value is not a well-formed UUID.
        UUID.fromString(first[0])
        assertEquals(first, second)

        val category = "uuid-" + UUID.randomUUID()
        Lorletro.trackEvent(category)
        assertTrue(TestHost.await { trackedCount(category) == 1 })
        assertEquals(first[0], TestHost.stubEvents(category)[0].getJSONObject("deviceInfo").getString("uuid"))
    }
}
