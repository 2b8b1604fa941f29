/*
 * Adds nothing to WebViewClient, so a WebView given it gets the default framework callbacks.
 */
package com.eldero.qf.ui.custom;

import android.webkit.WebViewClient;

public class LWebViewClient extends WebViewClient {
}
