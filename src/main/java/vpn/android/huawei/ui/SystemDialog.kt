/*
 * Builds a non-cancelable prompt dialog from the system_dialog layout, with a title, content that
 * can have a red span, ok and cancel buttons, and a close icon. The Builder only stores settings;
 * create inflates the view, applies them, and returns the dialog without showing it. The close
 * icon dismisses the dialog, but the ok and cancel buttons run only the caller's listeners, so
 * those listeners decide whether the dialog closes. When the ok title equals the translated text
 * for key "096", the ok button gets an icon and is centered.
 */
package vpn.android.huawei.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import vpn.android.huawei.R
import vpn.android.huawei.util.LanguageManager

class SystemDialog(context: Context, styleId: Int) : Dialog(context, styleId) {

    class Builder(private val context: Context){
        private var title = "系统提示"
        private var content: SpannableString? = null
        private var okTitle: String? = null
        private var cancelTitle:String? = null
        private var okListener: View.OnClickListener? = null
        private var cancelListener: View.OnClickListener? = null
        private var hideCancel: Boolean = false

        // Text between the first and last "@@" markers is shown in red
        fun setContent(fullText: String): Builder {
            val tag = "@@"
            val clean = fullText.replace(tag, "")
            val start = fullText.indexOf(tag)
            // The closing marker's index is shifted by 2 because the opening marker is removed
            // before it. For "ab@@cd@@e", start is 2 and the last marker is at 6, so end is 4 and
            // the span covers "cd" in "abcde".
            val end = fullText.lastIndexOf(tag) - 2
            val spannable = SpannableString(clean)
            // With one marker or none, end falls below start, so the text is kept without color.
            if (start != -1 && end > start) {
                spannable.setSpan(
                    ForegroundColorSpan(Color.RED),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            content = spannable
            return this
        }

        fun setTitle(text: String):Builder{
            title = text
            return this
        }

        fun setClick1(listener: View.OnClickListener,text: String):Builder{
            okListener = listener
            okTitle = text
            return this
        }
        fun setClick2(listener: View.OnClickListener,text: String):Builder{
            cancelListener = listener
            cancelTitle = text
            return this
        }
        fun setHide(hide: Boolean):Builder{
            hideCancel = hide
            return this
        }

        fun create(): SystemDialog {
            val dialog = SystemDialog(context, R.style.loading_dialog_style)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.system_dialog, null)
            dialog.setCancelable(false)
            dialog.setContentView(view)
            view.findViewById<TextView>(R.id.tv_title).text = title
            // 设置内容
            val contentView = view.findViewById<TextView>(R.id.tv_content)
            contentView.text = content
            // lineCount is only valid after the TextView has been laid out, so the check is posted
            // to run after layout. Multi-line text is left-aligned, while a single line keeps the
            // layout's gravity.
            contentView.post {
                val lines = contentView.lineCount
                if (lines > 1) {
                    contentView.gravity = Gravity.LEFT
                }
            }
            // 确定按钮
            val btnOk = view.findViewById<TextView>(R.id.tv_ok)
            // Without setClick1, the ok button keeps its layout text and has no click handler.
            if (okListener != null) {
                btnOk.text = okTitle
                btnOk.setOnClickListener(okListener)
            }
            if(okTitle == LanguageManager.translate("096")){
                btnOk.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.i_play,
                    0
                )
                // Converts 10dp to pixels, truncating the result; at density 2.75 this gives 27.
                val dp10 = (10*context.resources.displayMetrics.density).toInt()
                btnOk.compoundDrawablePadding = dp10
                btnOk.setPaddingRelative(dp10,btnOk.paddingTop,dp10,btnOk.paddingBottom)
                // The button shrinks to its content width with no weight and is centered, but only
                // when its layout params are LinearLayout params.
                val lp = btnOk.layoutParams as? LinearLayout.LayoutParams
                if (lp != null) {
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    lp.weight = 0f
                    lp.gravity = Gravity.CENTER_HORIZONTAL
                    btnOk.layoutParams = lp
                }
                // The button's container also gets 10dp side margins, and it centers its children
                // when it is a LinearLayout.
                val parent = btnOk.parent as? ViewGroup
                val mlp = parent?.layoutParams as? ViewGroup.MarginLayoutParams
                if (mlp != null) {
                    mlp.leftMargin = dp10
                    mlp.rightMargin = dp10
                    parent.layoutParams = mlp
                }
                if (parent is LinearLayout) {
                    parent.gravity = Gravity.CENTER_HORIZONTAL
                }
            }
            // 取消按钮
            view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
            val btnCancel = view.findViewById<TextView>(R.id.tv_cancel)
            // Hiding only removes the button from view; a listener set through setClick2 is still
            // attached.
            if(hideCancel){
                btnCancel.visibility = View.GONE
            }
            // Without cancelListener, the cancel button keeps its layout text and has no click handler.
            if (cancelListener != null) {
                btnCancel.text = cancelTitle
                btnCancel.setOnClickListener(cancelListener)
            }
            return dialog
        }
    }
}
