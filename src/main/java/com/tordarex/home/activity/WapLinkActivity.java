/*
 * Supplies the page URL from the "wapUrl" Intent extra, which is null when the starter didn't set
 * it.
 */
package com.tordarex.home.activity;

import com.pelterel.account.activity.JoloWebPageActivity;

/**
 * 网页界面：显示广告链接（wapUrl）。
 */
public class WapLinkActivity extends JoloWebPageActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("wapUrl");
    }
}
