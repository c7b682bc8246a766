package ai.lorletro.dispatch

import lorletro.sdk.internal.common.modules.ModuleException
import java.io.IOException

/**
 * initialize may throw ModuleException and release may throw IOException.
 */
interface Lifecycle {
    fun start()
    fun stop()
    val isActive: Boolean
    @Throws(ModuleException::class)
    fun initialize()
    @Throws(IOException::class)
    fun release()
}
