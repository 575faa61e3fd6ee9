/*
 * Keeps one shared, non-cancelable progress dialog per field in a singleton and replaces any
 * earlier dialog on each show call; dismissDialog clears only progressDialog.
 */
package vpn.android.huawei.ui

import android.app.ProgressDialog
import android.content.Context

object DialogView {
    var progressDialog : ProgressDialog? = null
    var upgradeDialog : ProgressDialog? = null

    fun showDialog(context: Context) {
        // The old dialog is dismissed before its reference is overwritten, otherwise it would stay
        // on screen with nothing left to close it.
        if(progressDialog != null){
            progressDialog?.dismiss()
        }
        progressDialog = ProgressDialog(context)
        progressDialog?.setTitle("正在加载")
        progressDialog?.setMessage("请稍等...")
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    fun showUpgrade(context: Context) {
        if(upgradeDialog != null){
            upgradeDialog?.dismiss()
        }
        upgradeDialog = ProgressDialog(context)
        upgradeDialog?.setTitle("正在加载")
        upgradeDialog?.setMessage("请稍等...")
        upgradeDialog?.setCancelable(false)
        upgradeDialog?.show()
    }

    fun dismissDialog() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }


}
