package vpn.android.huawei.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import vpn.android.huawei.R

/**
 * The earlier screens' dialog: a [vpn.android.huawei.ui.SystemDialog] with a message and one
 * button, labelled by [setValue] (else the layout's label), that runs the [setClick] listener.
 */
class SystemDialog(private val context: Context) {
    private var buttonText: String? = null
    private var message = ""
    private var click: View.OnClickListener? = null
    private var dialog: vpn.android.huawei.ui.SystemDialog? = null

    fun setValue(value: String) {
        buttonText = value
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setClick(click: View.OnClickListener) {
        this.click = click
    }

    fun show() {
        dialog = vpn.android.huawei.ui.SystemDialog.Builder(context).setContent(message).setHide(true).create().apply {
            val ok = findViewById<TextView>(R.id.tv_ok)
            buttonText?.let { ok.text = it }
            ok.setOnClickListener(click)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
