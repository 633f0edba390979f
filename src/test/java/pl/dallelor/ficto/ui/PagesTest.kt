/*
 * Checks that the Read tab loads its URL and how the web view moves between loader, page and
 * error. No page is actually loaded: the test calls the WebViewClient callbacks by hand with
 * made-up requests and errors. After each callback it checks which of web view, loader and error
 * text is visible. Starting offline is checked separately and must show the connection error with
 * no URL loaded.
 */
package pl.dallelor.ficto.ui

import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.dallelor.ficto.Config
import pl.dallelor.ficto.R

/** The Read page (Home's is in MainActivityTest.opensOnHome) and FictoWebView's states. */
@RunWith(RobolectricTestRunner::class)
class PagesTest {

    @Test
    fun readPageLoadsReadUrl() {
        // The Read tab is chosen before the web view is looked up.
        val activity = start(R.id.navigation_read)
        assertEquals(Config.READ_URL, shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun webViewShowsLoaderThenPageThenError() {
        val activity = start()
        val webView = activity.findViewById<WebView>(R.id.webview)
        val loader = activity.findViewById<View>(R.id.webview_loader)
        val error = activity.findViewById<TextView>(R.id.webview_error)
        // Lists the visible views in a fixed order, so each check compares an exact list.
        fun shown() = listOf(webView, loader, error).filter { it.visibility == View.VISIBLE }
        // Only isForMainFrame differs between requests, and it decides whether an error counts as
        // the page's own failure.
        fun request(mainFrame: Boolean) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(Config.HOME_URL)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A host lookup failure that is expected to show the error_other text.
        val failure = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host not found"
        }

        // Before any callback only the loader is visible.
        assertEquals(listOf(loader), shown())
        webView.webViewClient.onPageFinished(webView, Config.HOME_URL)
        assertEquals(listOf(webView), shown())
        // A failed image leaves the page shown; only the page's own failure shows the error.
        webView.webViewClient.onReceivedError(webView, request(false), failure)
        assertEquals(listOf(webView), shown())
        // A main-frame navigation brings the loader back.
        webView.webViewClient.shouldOverrideUrlLoading(webView, request(true))
        assertEquals(listOf(loader), shown())
        // onPageFinished after a main-frame error must leave the error shown, not the page.
        webView.webViewClient.onReceivedError(webView, request(true), failure)
        webView.webViewClient.onPageFinished(webView, Config.HOME_URL)
        assertEquals(listOf(error), shown())
        assertEquals(activity.getString(R.string.error_other), error.text.toString())
    }

    @Test
    fun webViewWithNoConnectionShowsErrorAndLoadsNothing() {
        // Goes offline before start, so the web view's connection check sees no active network.
        goOffline()
        val activity = start()
        val error = activity.findViewById<TextView>(R.id.webview_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.error_connection), error.text.toString())
        // A null lastLoadedUrl shows that no load was ever started.
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
