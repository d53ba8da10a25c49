/*
 * Shows one of two agreement pages for the current game in a full-screen WebView.
 */
package com.pelterel.account.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.constants.Constants;
import com.pelterel.account.util.JoloAccoutUtil;

/**
 * 网页界面：显示用户协议或隐私政策（privacy_link_type）。
 */
public class JoloWebPageActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getUrl());
    }

    protected String getUrl() {
        // Only the exact value "privacy_agreement_link" picks the first page; any other or missing
        // extra gives the second.
        if ("privacy_agreement_link".equals(getIntent().getStringExtra("privacy_link_type"))) {
            return Constants.PRIVACY_AGREEMENT + JoloAccoutUtil.getGameCode();
        }
        return Constants.USER_PRIVACY_AGREEMENT + JoloAccoutUtil.getGameCode();
    }
}
