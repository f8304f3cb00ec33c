/*
 * Shows a full-screen dialog in which the given image URLs can be paged through, opening on the
 * page whose URL equals url. Each page is an ImageView loaded through GlideUtils, and tapping any
 * page dismisses the dialog. A counter text view is set once for the starting page and is then
 * refreshed from the pager's page-selected events.
 */
package com.briterel.mgmerchant.util.video;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.GuideAdapter;
import com.briterel.mgmerchant.parse.GlideUtils;

import java.util.ArrayList;

public class ImagPagerUtil {

    /**
     * url must be non-null, since equals is called on it. If it matches no entry, the pager stays
     * on page 0 and the counter keeps the layout's own text until the first page change.
     */
    public static void setImage(Activity activity, ArrayList<String> imgUrl, String url) {

        // 先实例化Dialog
        final Dialog dialog = new Dialog(activity, R.style.fullDialog);
        View view = View.inflate(activity, R.layout.dialog_pic, null);
        final ViewPager mViewImage = (ViewPager) view.findViewById(R.id.viewImage);

        dialog.setContentView(view);
        mViewImage.measure(0, 0);
        dialog.show();

        // Captured as final so the page listener can build the counter text.
        final int size = imgUrl.size();

        final ImageView[] mImageViews = new ImageView[size];

        // 将图片装载到数组中
        for (int i = 0; i < imgUrl.size(); i++) {
            ImageView imageView = new ImageView(activity);
            GlideUtils.loadImageView(activity, imgUrl.get(i), imageView);
            mImageViews[i] = imageView;
            // Tapping any page closes the whole dialog, not just that image.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // 设置Adapter
        mViewImage.setAdapter(new GuideAdapter(mImageViews));

        final TextView pagerTv = (TextView) view.findViewById(R.id.pagerTv);
        // The loop does not stop at a match, so with duplicate URLs the last match wins. Example:
        // imgUrl [a, b, c] with url b selects index 1 and sets "2 / 3".
        for (int i = 0; i < size; i++) {
            if (url.equals(imgUrl.get(i))) {
                mViewImage.setCurrentItem(i);
                pagerTv.setText((i + 1) + " / " + size);
            }
        }
        mViewImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, hence the + 1; selecting the third of five pages shows
                // "3 / 5".
                pagerTv.setText((position + 1) + " / " + size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
