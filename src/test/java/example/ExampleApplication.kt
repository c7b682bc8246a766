package example

import ai.lorletro.Lorletro
import ai.lorletro.LorletroLogLevel
import ai.lorletro.LorletroOptionBuilder
import android.app.Application

/** The host's part: build the option and start the SDK when the process starts. */
class ExampleApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        val option = LorletroOptionBuilder("example", "test-token")
            .setLogLevel(LorletroLogLevel.INFO)
            .setSessionTimeout(300)
            .build()
        Lorletro.initializeSDK(this, option)
    }
}
