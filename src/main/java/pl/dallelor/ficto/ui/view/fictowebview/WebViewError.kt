/*
 * These are the reasons FictoWebView shows its error text: no connection, or any other failure.
 */
package pl.dallelor.ficto.ui.view.fictowebview

enum class WebViewError {
    ERROR_INTERNET,
    ERROR_OTHER
}
