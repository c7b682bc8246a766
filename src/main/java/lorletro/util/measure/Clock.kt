/*
 * Supplies monotonic and wall-clock milliseconds and formats milliseconds as seconds, e.g. 1500 as
 * "1.500".
 */
package lorletro.util.measure

import android.os.SystemClock

object Clock {

    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    fun formatSeconds(millisecond: Long): String = String.format("%.3f", millisecond / 1_000F)

    fun nowMillis(): Long = System.currentTimeMillis()
}
