/*
 * Lifecycle contract that SdkController implements to set up, start and stop the SDK.
 */
package ai.lorletro.core

import ai.lorletro.LorletroOption
import android.app.Application

interface SdkLifecycle {
    fun start()

    fun initialize(application: Application, option: LorletroOption)

    fun shutdown()
}
