package lorletro.sdk.core.common.module

import android.content.Context
import app.modules.ModuleHandle

/**
 * A module the SDK loads: [load] builds its handle from the config, [prepare] runs once every
 * handle is registered, [unload] tears it down.
 */
interface ModuleLoader<T> {
    fun load(context: Context, moduleConfig: T): ModuleHandle

    fun prepare()

    fun unload()
}
