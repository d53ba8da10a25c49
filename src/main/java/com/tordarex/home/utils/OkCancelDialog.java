/*
 * Shows a message with OK and Cancel buttons and forwards each click to a listener. The layout and
 * view ids are resolved by name at runtime through AndroidUtils. Neither click handler dismisses
 * the dialog itself.
 */
package com.tordarex.home.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelterel.jolopay.utils.AndroidUtils;

public class OkCancelDialog extends Dialog {

	private OKCancelListener listener;
	private String content;
	private Context context;

	public OkCancelDialog(Context context, String content, OKCancelListener listener) {
		super(context);
		this.context = context;
		this.content = content;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The resource is looked up by name, so the layout and the ids "content_tv", "cancel_tv"
		// and "ok_tv" must exist under those names.
		setContentView(AndroidUtils.getLayoutResIDByName(context, "ok_cancel_dialog"));

		TextView contentTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(context, "content_tv"));
		TextView cancelTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(context, "cancel_tv"));
		TextView okTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(context, "ok_tv"));

		// A null message leaves whatever text the layout defines.
		if (null != content) {
			contentTV.setText(content);
		}

		okTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener makes both buttons do nothing.
				if (null != listener) {
					listener.onOkClick();
				}
			}
		});

		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.onCancelClick();
				}
			}
		});
	}
	/**
	 * Receives one callback per button press; nothing here limits how many presses are reported.
	 */
	public interface OKCancelListener {
		public void onOkClick();
		public void onCancelClick();
	}
}
