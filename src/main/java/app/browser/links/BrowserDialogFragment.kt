/*
 * Shows a full-screen dialog whose CustomizableWebView either loads the URL from the fragment
 * arguments or is replaced by a web view handed in through savedWebView. onCreateView wires that
 * web view to the close, page-state and URL-override handlers and to the injections repository,
 * then tells the listener it is shown. onStart stretches the window and posts a
 * LayoutReadyRunnable after 100 ms; isLayoutReady is true from onStart until onStop or
 * closeWindow. Script injections run in mWebView, and each result goes to its injection's callback
 * along with this fragment.
 */
package app.browser.links

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.framework.injections.api.FragmentWebViewIJSAPI
import app.framework.injections.api.Injection
import app.framework.injections.api.InjectionsRepository
import app.framework.injections.api.InjectionsRepositoryI
import app.framework.injections.api.SingleInjection
import app.framework.webview.api.InjectionsConsumerI
import app.framework.webview.listener.WebViewListener
import com.mivario.mobile.framework.ui.webview.CustomizableWebView
import com.rodanandfields.com.rf.pulse.R

class BrowserDialogFragment() : DialogFragment(), FragmentWebViewIJSAPI, FragmentWebViewExtra, InjectionsConsumerI {

    /**
     * Taken once per fragment instance and handed to the web view in onCreateView.
     */
    private val injections: InjectionsRepositoryI = InjectionsRepository.Instance()
    /**
     * Must be assigned before onCreateView runs, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userAgentString: String
    /**
     * When set, onCreateView puts this view in place of the layout's web view, so its page and
     * history carry over.
     */
    var savedWebView: CustomizableWebView? = null

    var listener: WebViewListener? = null

    var isLayoutReady: Boolean = false

    private lateinit var mRootView: ViewGroup

    private lateinit var mWebView: CustomizableWebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.separate_browser, container, false) as ViewGroup

        // Reuse an already existing web view in place of the one from the layout
        savedWebView?.also { webView ->
            val content = mRootView.findViewById<LinearLayout>(R.id.content)!!
            // The saved view must not still have a parent, or addView throws
            // IllegalStateException. It takes the R.id.webView id so the lookup below finds
            // whichever view is in use.
            content.removeView(content.findViewById(R.id.webView))
            content.addView(webView)
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            webView.layoutParams = params
            webView.id = R.id.webView
        }

        (mRootView.findViewById<View>(R.id.webView) as CustomizableWebView)
                .let { webView ->
                    mWebView = webView
                    webView.settings.also { settings ->
                        settings.userAgentString = userAgentString
                    }
                    // A fresh web view has no URL, so it loads the KEY_URL argument, which must
                    // then be present or the !! throws. A reused one that already shows a page is
                    // reloaded instead.
                    if (mWebView.url == null) {
                        mWebView.loadUrl(arguments!!.getString(KEY_URL)!!)
                    } else {
                        mWebView.reload()
                    }
                    webView.setCustomCloseWindowDelegate(BrowserCloseWindowDelegate(this))
                    webView.setCustomPageStateListener(BrowserPageStateListener(this))
                    webView.setCustomShouldOverrideUrl(BrowserShouldOverrideUrl(this))
                    webView.setInjectionTome(this@BrowserDialogFragment.injections)
                }
        // Touching outside the dialog does not dismiss it, leaving the close button and back
        // navigation as the visible exits.
        dialog!!.setCanceledOnTouchOutside(false)
        mRootView.findViewById<ImageView>(R.id.iv_close_button)!!.setOnClickListener(CloseButtonClickListener(this))
        listener?.onBrowserShown(this)
        return mRootView
    }

    override fun onStop() {
        super.onStop()
        isLayoutReady = false
    }

    override fun onStart() {
        super.onStart()
        // Both sizes are set to MATCH_PARENT so the dialog fills the screen. The attributes are
        // assigned back so the window applies them.
        dialog!!.window!!.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog!!.window!!.attributes = params
            isLayoutReady = true
            // The runnable gets the handler it is posted on and runs 100 ms after the dialog
            // starts.
            Handler().also { handler ->
                handler.postDelayed(LayoutReadyRunnable(this, handler), 100)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity!!, theme) {
            override fun onBackPressed() {
                // Back first steps through the page history; only when there is nothing to go back
                // to does it close the dialog.
                if (mWebView.canGoBack()) {
                    mWebView.goBack()
                } else {
                    closeWindow()
                }
            }
        }
    }

    companion object {

        private const val KEY_URL = "key_url"
    }

    /**
     * Scripts are started in list order, but each callback runs later, when that script's result
     * arrives.
     */
    override fun evaluateInjections(injections: List<Injection>) {
        for (injection in injections) {
            val script = injection.script
            mWebView.also { webView ->
                webView.evaluateJavascript(script) { result ->
                    injection.callback.invoke(result, this)
                }
            }
        }
    }

    override fun evaluateInjection(injection: SingleInjection) {
        val script = injection.script
        mWebView.also { webView ->
            webView.evaluateJavascript(script) { result ->
                injection.callback.invoke(result, this)
            }
        }
    }

    /**
     * The web view is destroyed before dismiss, so it cannot be handed back in as savedWebView
     * afterwards. The listener is told last.
     */
    fun closeWindow() {
        isLayoutReady = false
        mWebView.destroy()
        dismiss()
        listener?.onBrowserClosed()
    }
}
