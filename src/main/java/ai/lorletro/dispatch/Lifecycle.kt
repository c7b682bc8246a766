package ai.lorletro.dispatch

import app.modules.DefinitionNotFoundException
import java.io.IOException

/**
 * initialize may throw DefinitionNotFoundException and release may throw IOException.
 */
interface Lifecycle {
    fun start()
    fun stop()
    val isActive: Boolean
    @Throws(DefinitionNotFoundException::class)
    fun initialize()
    @Throws(IOException::class)
    fun release()
}
