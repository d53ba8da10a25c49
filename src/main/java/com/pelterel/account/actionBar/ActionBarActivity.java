/*
 * Turns on the action bar's up arrow and makes pressing it act like the back key.
 */
package com.pelterel.account.actionBar;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.pelterel.account.activity.JLSDKRootActivity;

/**
 * 带返回按钮的标题栏界面。
 */
public class ActionBarActivity extends JLSDKRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        // Themes without an action bar give null here, so the arrow is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // true marks the item as handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
