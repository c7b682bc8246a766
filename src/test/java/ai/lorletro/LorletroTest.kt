package ai.lorletro

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LorletroTest {

    @Test
    fun initializeEnablesTheSdk() {
        TestHost.start()
        assertTrue(Lorletro.isSDKEnabled())
        assertTrue(Lorletro.isTrackingEnabled())
    }

    @Test
    fun disabledOptionLoadsNothing() {
        TestHost.start(TestHost.option { setSDKEnabled(false) })
        assertFalse(Lorletro.isSDKEnabled())
    }
}
