/*
 * Counts down in one-second ticks and shows the remaining time in the fragment's flTipTime view;
 * when it ends, it may stop the VPN and then shows a translated message. Every tick and the finish
 * call read the fragment's binding with a non-null assertion.
 */
package vpn.android.huawei.ui.dashboard

import android.os.CountDownTimer
import android.view.View
import vpn.android.huawei.util.LanguageManager

class StartCountDownTimer(
    millisInFuture: Long,
    private val fragment: DashboardFragment
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Example: 90061000 ms gives 90061 s, which is 1 day, 1 hour, 1 minute and 1 second, so
        // the text is cleared and the view hidden.
        val totalSeconds: Long = millisUntilFinished / 1000
        val days = totalSeconds / (3600 * 24)
        val hours = (totalSeconds % (3600 * 24)) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        var time = "";
        if(days > 0){
            fragment._binding!!.flTipTime.visibility = View.INVISIBLE;
        }else{
            time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            fragment._binding!!.flTipTime.visibility = View.VISIBLE;
        }
        fragment._binding!!.flTipTime.text = time
    }

    override fun onFinish() {
        // The VPN is stopped only when connectStatus is 2 and the line's is_free is "0"; the
        // message below is shown in every case.
        if (fragment.connectStatus == 2 && fragment.line!!.is_free == "0") {
            fragment.stopVpn()
            fragment.stoppedConnectAnimate()
        }
        fragment._binding!!.flTipTime.visibility = View.VISIBLE;
        fragment._binding!!.flTipTime.text = LanguageManager.translate("073")
    }
}

fun newCountDownTimer(duration: Long, fragment: DashboardFragment): CountDownTimer =
    StartCountDownTimer(duration, fragment)
