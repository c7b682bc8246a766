/*
 * A one-method callback taking a tracking type and a context; being a fun interface, it accepts a
 * lambda.
 */
package lorletro.lifecycle

import lorletro.lifecycle.model.LifecycleContext
import lorletro.lifecycle.model.LifecycleTrackingType

public fun interface LifecycleListener {
    public fun onLifecycleChanged(
        trackingType: LifecycleTrackingType,
        lifecycleContext: LifecycleContext
    )
}
