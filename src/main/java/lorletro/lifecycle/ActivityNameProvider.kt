/*
 * Declares a hook that maps an Android Activity to a String name.
 */
package lorletro.lifecycle

import android.app.Activity

public interface ActivityNameProvider {
    public fun getActivityName(activity: Activity): String
}
