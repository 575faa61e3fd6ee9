/*
 * Builds and immediately shows an AppCompat alert dialog from plain strings. It always has a
 * positive button, and it has a negative button only when negative text is given.
 */
package vpn.android.huawei.ui

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class AlertView {
    companion object {
        fun showAlert(context: Context,
                      title: String,
                      message: String,
                      positiveText: String,
                      negativeText: String?,
                      onPositiveClick: DialogInterface.OnClickListener?,
                      onNegativeClick: DialogInterface.OnClickListener?)
        {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveText, onPositiveClick)
            // A null negativeText leaves the dialog with a single button, and onNegativeClick is
            // then ignored.
            if (negativeText != null)
                builder.setNegativeButton(negativeText, onNegativeClick)
            builder.create().show()
        }
    }
}
