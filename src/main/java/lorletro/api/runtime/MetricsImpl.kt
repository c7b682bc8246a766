/*
 * Both methods read Clock.elapsedRealtime(), so a duration is the difference of two readings.
 */
package lorletro.api.runtime

import lorletro.util.measure.Clock

internal class MetricsImpl : Metrics {
    override fun mark(): Long = Clock.elapsedRealtime()

    override fun elapsedSince(mark: Long): Long = Clock.elapsedRealtime() - mark
}
