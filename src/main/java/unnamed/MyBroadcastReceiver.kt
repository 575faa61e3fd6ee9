package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.fragment.app.Fragment

import vpn.android.huawei.ui.dashboard.DashboardFragment
import vpn.android.huawei.ui.profile.ProfileFragment

/**
 * Refreshes user info on one registered fragment when the custom action arrives.
 */
class MyBroadcastReceiver : BroadcastReceiver() {
    // Fragment to refresh when the broadcast arrives
    private var targetFragment: Fragment? = null

    /**
     * Broadcasts with any other action are only logged.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Log.d("MyBroadcastReceiver", "Received broadcast with action: $action")

        // Check if the Intent action matches
        if (action == "vpn.android.huawei.MyBroadcastReceiver") {
            // Get the string extra
            val extraData = intent.getStringExtra("extra_data")
            // The extra is only logged; the refresh does not depend on it.
            Log.d("MyBroadcastReceiver", "Received data: $extraData")

            // Perform actions based on the target fragment
            targetFragment?.let { fragment ->
                when (fragment) {
                    is DashboardFragment -> {
                       fragment.setupUserInfo()
                    }
                    is ProfileFragment -> {
                       fragment.setupUserInfo()
                    }
                    else -> {
                        // Other fragments are ignored
                    }
                }
            }
        }
    }

    /**
     * Only the last fragment set is refreshed; each call replaces the earlier one.
     */
    fun setTargetFragment(fragment: Fragment) {
        targetFragment = fragment
    }
}
