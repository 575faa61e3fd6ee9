package vpn.android.huawei.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.Fragment
import vpn.android.huawei.R

/**
 * An in-app web page laid over the tabs. Closing it (its close button, or back) pops it, shows the
 * bottom bar again and runs the close listener.
 */
class WebViewFragment : Fragment() {

    private var onClose: (() -> Unit)? = null

    companion object {
        fun newInstance(url: String) = WebViewFragment().apply {
            arguments = Bundle().apply { putString("url", url) }
        }
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_web, container, false)
        view.findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(requireArguments().getString("url")!!)
        }
        view.findViewById<TextView>(R.id.btnClose).setOnClickListener { parentFragmentManager.popBackStack() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only a page being closed counts, not one torn down with its screen.
        if (isRemoving) {
            activity?.findViewById<View>(R.id.bottomLayout)?.visibility = View.VISIBLE
            onClose?.invoke()
        }
    }
}
