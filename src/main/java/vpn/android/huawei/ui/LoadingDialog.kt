/*
 * Creates a non-cancelable loading dialog from the dialog_loading layout. The Builder collects an
 * optional title, and create inflates the view, binds the title TextView, and hides that view when
 * no title was set.
 */
package vpn.android.huawei.ui

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import vpn.android.huawei.R

class LoadingDialog(context: Context, styleId: Int) : Dialog(context, styleId) {
    private var tvTitle: TextView? = null

    class Builder(private val context: Context) {
        private var title: String? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun create(): LoadingDialog {
            val dialog = LoadingDialog(context, R.style.loading_dialog_style)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_loading, null)
            dialog.setCancelable(false)
            dialog.setContentView(view)
            dialog.tvTitle = view.findViewById(R.id.tv_title)
            // Null and empty titles both count as empty here, so the title view is removed from
            // the layout instead of being shown blank.
            if (TextUtils.isEmpty(title)) {
                dialog.tvTitle?.visibility = View.GONE
            } else {
                dialog.tvTitle?.visibility = View.VISIBLE
                dialog.tvTitle?.text = title
            }
            return dialog
        }
    }

    /**
     * Only replaces the text, so a title view hidden by create stays hidden; the call does nothing
     * until create has bound tvTitle.
     */
    fun setTitle(title: String) {
        tvTitle?.text = title
    }
}
