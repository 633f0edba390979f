/*
 * Wraps a WebView, a loader text and an error text in one layout, and keeps exactly one of the
 * three visible. The constructor inflates the layout and attaches a WebViewClient. Navigating
 * shows the loader, and a finished page shows the web page. A main-frame failure, or loadUrl
 * finding no connection, shows the error text. The error text's visibility is shared state:
 * onPageFinished reads it so that a failure shown earlier is not hidden afterward.
 */
package pl.dallelor.ficto.ui.view.fictowebview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import pl.dallelor.ficto.R
import timber.log.Timber

open class FictoWebView : RelativeLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById can find them. initView depends on this, so it must run after the inflate.
        LayoutInflater.from(context).inflate(R.layout.layout_ficto_webview, this, true)
        initView()
    }

    fun loadUrl(url: String) {
        // With no connection the WebView is never asked to load, and the error text is shown
        // instead.
        if (context.hasInternet) {
            findViewById<WebView>(R.id.webview).loadUrl(url)
        } else {
            showError(WebViewError.ERROR_INTERNET)
        }
    }

    private fun initView() {
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                showLoader()

                // Each link navigation shows the loader, and passing on the default result lets
                // the WebView load the link itself.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // onPageFinished also runs after a failed load, so it keeps the error message just shown.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (findViewById<TextView>(R.id.webview_error).visibility != FrameLayout.VISIBLE) showWebpage()
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only a main-frame failure replaces the page; failed sub-resources such as images
                // are ignored.
                if (request?.isForMainFrame == true) showError(WebViewError.ERROR_OTHER)
                super.onReceivedError(view, request, error)
            }
        }


        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true

        // The view starts in the loader state because loadUrl does not trigger
        // shouldOverrideUrlLoading.
        showLoader()
    }

    protected fun showWebpage() {
        findViewById<WebView>(R.id.webview).visibility = FrameLayout.VISIBLE
        findViewById<TextView>(R.id.webview_loader).visibility = FrameLayout.INVISIBLE
        findViewById<TextView>(R.id.webview_error).visibility = FrameLayout.INVISIBLE

        Timber.d("Showing webpage ${findViewById<WebView>(R.id.webview).url}")
    }

    protected fun showLoader() {
        findViewById<WebView>(R.id.webview).visibility = FrameLayout.INVISIBLE
        findViewById<TextView>(R.id.webview_loader).visibility = FrameLayout.VISIBLE
        findViewById<TextView>(R.id.webview_error).visibility = FrameLayout.INVISIBLE

        Timber.d("Trying to load ${findViewById<WebView>(R.id.webview).url}")
    }

    protected fun showError(webViewError: WebViewError?) {
        findViewById<WebView>(R.id.webview).visibility = FrameLayout.INVISIBLE
        findViewById<TextView>(R.id.webview_loader).visibility = FrameLayout.INVISIBLE
        findViewById<TextView>(R.id.webview_error).visibility = FrameLayout.VISIBLE

        // A null error falls through to run and gets the generic message, the same text as
        // ERROR_OTHER.
        webViewError?.apply {
            when (webViewError) {
                WebViewError.ERROR_INTERNET -> findViewById<TextView>(R.id.webview_error).setText(R.string.error_connection)
                WebViewError.ERROR_OTHER -> findViewById<TextView>(R.id.webview_error).setText(R.string.error_other)
            }
        }?: run {
            findViewById<TextView>(R.id.webview_error).setText(R.string.error_other)
        }


        Timber.e("ERROR: ${webViewError?.name}. Wasn't able to load ${findViewById<WebView>(R.id.webview).url}")
    }
}
