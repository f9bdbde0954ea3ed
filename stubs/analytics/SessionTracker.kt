// Stand-in for the analytics service, which is not rebuilt: it only logs what it is told.
package analytics

import android.app.Activity
import android.util.Log

object SessionTracker {
    fun onResume(activity: Activity) = Log.i("SessionTracker", "resumed ${activity.localClassName}")
    fun onPause(activity: Activity) = Log.i("SessionTracker", "paused ${activity.localClassName}")
}
