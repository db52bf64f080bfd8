/*
 * Hosts a WebView for the URL given to newInstance, with JavaScript and DOM storage on, and the
 * toolbar title follows each loaded page. The WebView is destroyed and the field cleared when the
 * view goes, which is why Back checks the field for null.
 */
package com.bralanor.look.main.index.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.look.R;

/**
 * Shows a banner's web page. Links open inside the page; the back arrow and Back go back through
 * the pages visited here before closing the screen.
 */
public class WebDelegate extends LatteDelegate {

    private static final String KEY_URL = "key_url";

    private WebView mWebView;

    @Override
    public Object setLayout() {
        return R.layout.delegate_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        final TextView title = rootView.findViewById(R.id.tv_title);
        // The listener reads mWebView when clicked. The field is assigned a few lines below,
        // before any click can arrive.
        rootView.findViewById(R.id.iv_start).setOnClickListener(v -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                pop();
            }
        });
        mWebView = rootView.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps loading in this WebView instead of passing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                // Called each time a page reports its title, so the toolbar follows navigation.
                title.setText(text);
            }
        });
        // A missing argument or a null URL leaves the page blank.
        final String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Checked for null because onDestroyView clears the field. Returning true consumes Back,
        // so the screen stays open while history remains.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Destroyed before the superclass call, and the field is set to null so later Back
            // presses go straight to the default handling.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    public static WebDelegate newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        WebDelegate fragment = new WebDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
