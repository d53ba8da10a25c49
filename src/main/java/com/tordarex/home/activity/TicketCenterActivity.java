/*
 * Shows a single TextView as the whole content, with the usable ticket count formatted into the
 * jolo_ticket_usable string; in the tests, 3 gives "可用代金券：3 张".
 */
package com.tordarex.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.utils.SaveDataBeanMgr;

/**
 * 代金券中心：显示当前用户可用的代金券张数。
 */
public class TicketCenterActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView ticketTV = new TextView(this);
        // The count is read only here, so a later change in SaveDataBeanMgr isn't shown until the
        // screen is created again.
        ticketTV.setText(getString(ResourceUtil.getStringResIDByName(this, "jolo_ticket_usable"),
                SaveDataBeanMgr.getInstance().mAbleTicketTotal));
        setContentView(ticketTV);
    }
}
