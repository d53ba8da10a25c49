/*
 * Shows a non-cancelable ad dialog whose title, content, image URL and link all come from the
 * fragment arguments. Both buttons report through the hosting activity cast to Advert_Listener, so
 * the host must implement it or a click throws ClassCastException. Neither button dismisses the
 * dialog, so the host must do that. The image is downloaded on a background thread and set on the
 * UI thread.
 */
package com.pelterel.account.ui.dialog;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 登录后的广告：图片、标题和内容。关闭以 0 回调，点击链接以链接类型（1 代金券中心，2 网页）和地址回调。
 */
public class AdvertDialogFragment extends DialogFragment {

    public interface Advert_Listener {
        void getAdvertData(int advertState, String wapUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps are ignored, so the two listener callbacks are the only
        // way out.
        setCancelable(false);
        // The arguments must be set before the fragment is shown; a null bundle would throw when
        // the views are filled.
        final Bundle args = getArguments();
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), "jolo_advert_dialog"), container, false);
        ((TextView) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_advert_title_tv"))).setText(args.getString("advert_title"));
        ((TextView) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_advert_content_tv"))).setText(args.getString("advert_content"));
        // The argument key is spelled bakground_img, and callers must use that exact key.
        loadImage((ImageView) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_advert_img")), args.getString("bakground_img"));
        // Reports the advert_wap_type value and the link from the arguments.
        view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_advert_link_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Advert_Listener) getActivity()).getAdvertData(args.getInt("advert_wap_type"), args.getString("advert_wap_link"));
            }
        });
        // Reports 0 with a null link.
        view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_advert_close_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Advert_Listener) getActivity()).getAdvertData(0, null);
            }
        });
        return view;
    }

    private void loadImage(final ImageView imageView, final String imgUrl) {
        // With no URL there is no download, and the layout's default image stays.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // One new thread per dialog. A failed download is only printed, and a decode that returns
        // null leaves the view with no bitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(imgUrl).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Posting to the view moves setImageBitmap onto the UI thread, since views may
                    // only be touched there.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
