/*
 * Page-load events from the web view clients (start, finish, error, title and progress), plus two
 * boolean URL checks.
 */
package com.vivo.web.bridge;

import android.webkit.WebView;

public interface PageEventListener {

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onPageError(String url);

    boolean interceptUrl(String url);

    boolean shouldOverrideUrl(WebView view, String url);

    void onReceivedTitle(String title);

    void onProgressChanged(int progress);
}
