package ai.lorletro

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.json.JSONArray
import org.json.JSONObject
import sun.misc.Unsafe
import java.net.URL

/**
 * What a host does before it uses the SDK, once per test: Lorletro is a process-wide object, and
 * Robolectric keeps one class loader for the whole run, so each test gets a new facade.
 */
object TestHost {
    const val NAME = "example"
    const val TOKEN = "test-token"

    val app: Application get() = RuntimeEnvironment.getApplication()

    fun option(configure: LorletroOptionBuilder.() -> Unit = {}): LorletroOption =
        LorletroOptionBuilder(NAME, TOKEN).apply(configure).build()

    /** Drops the previous test's SDK and starts a new one in this test's application. */
    fun start(option: LorletroOption = option()): Application {
        reset()
        Lorletro.initializeSDK(app, option)
        idle()
        return app
    }

    fun reset() {
        runCatching { Lorletro.disableSDK() }
        val field = Lorletro::class.java.getDeclaredField("coreSdk")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val facade = field.type.getDeclaredConstructor(ai.lorletro.core.SdkLifecycle::class.java)
            .apply { isAccessible = true }.newInstance(ai.lorletro.core.SdkController())
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), facade)
    }

    /** The event bodies that the stub server received, oldest first. */
    fun stubEvents(): List<JSONObject> {
        val text = URL(System.getProperty(LocalServer.HOST) + "/events").readText()
        return JSONArray(text).let { array -> (0 until array.length()).map { JSONObject(array.getJSONObject(it).getString("body")) } }
    }

    /** The stub's events whose goal category is [category]. */
    fun stubEvents(category: String): List<JSONObject> = stubEvents().filter {
        it.optJSONObject("eventData")?.optJSONObject("goalData")?.optString("category") == category
    }

    /** Runs what the SDK posted to the main thread. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for background work (sending, inference) until [done] holds, running the main looper meanwhile. */
    fun await(timeoutMillis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }
}
