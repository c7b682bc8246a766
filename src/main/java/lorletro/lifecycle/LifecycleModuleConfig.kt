/*
 * Module settings: a name plus a session timeout defaulting to 300000 ms.
 */
package lorletro.lifecycle

import java.util.concurrent.TimeUnit

public data class LifecycleModuleConfig(
    public val name: String,
    public val sessionTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(300)
)
