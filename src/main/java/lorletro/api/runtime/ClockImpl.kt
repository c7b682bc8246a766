package lorletro.api.runtime

/**
 * Reads the system clock through lorletro.util.measure.Clock.
 */
internal class ClockImpl : Clock {
    override fun currentTimeMillis(): Long = lorletro.util.measure.Clock.nowMillis()
}
