/*
 * Fills each theme card in an MgAdapter list with a banner, issue number, name, buy time, HTML
 * description and a status-driven layout. Status "1" shows the buy button and a running countdown,
 * status "2" shows the notice time with the intro, and status "3" shows the notice time and hides
 * the bottom bar. Tapping the card opens ThemesDetailActivity, and tapping the beforeLl area opens
 * BeforeThemeActivity. Both handlers find their item from the position stored in the view's tag.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.ThemesBean;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.ui.BeforeThemeActivity;
import com.briterel.mgmerchant.ui.ThemesDetailActivity;
import com.briterel.mgmerchant.wxapi.CountdownView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ThemeAdapter extends MgAdapter<ThemesBean.BodyBean.DatasBean> {
    private long valueTime;

    public ThemeAdapter(Context context, List<ThemesBean.BodyBean.DatasBean> data, int layoutid) {
        super(context, data, layoutid);
    }
    public void setValue(long time){
        valueTime = time;
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        //设置item中的值
        ImageView themePv = (ImageView) holder.findTheView(R.id.themePv);
        CountdownView actLimitTv = (CountdownView) holder.findTheView(R.id.actLimitTv);
        TextView actTv = (TextView) holder.findTheView(R.id.actTv);
        TextView actNameTv = (TextView) holder.findTheView(R.id.actNameTv);
        TextView actTimeTv = (TextView) holder.findTheView(R.id.actTimeTv);
        TextView actDescTv = (TextView) holder.findTheView(R.id.actDescTv);
        LinearLayout beforeLl = (LinearLayout) holder.findTheView(R.id.beforeLl);
        View oneView = holder.findTheView(R.id.oneView);
        View twoView = holder.findTheView(R.id.twoView);
        View threeView = holder.findTheView(R.id.threeView);
        TextView introTv = (TextView) holder.findTheView(R.id.introTv);
        TextView gotoBuy = (TextView) holder.findTheView(R.id.gotoBuy);
        TextView noteTimeTv = (TextView) holder.findTheView(R.id.noteTimeTv);
        TextView limitTv = (TextView) holder.findTheView(R.id.limitTv);
        RelativeLayout bottomRl = (RelativeLayout) holder.findTheView(R.id.bottomRl);


        // getItem and mContext are inherited from MgAdapter. The bean is read again by position
        // inside the click handlers rather than captured.
        final ThemesBean.BodyBean.DatasBean themeBean = getItem(position);
        GlideUtils.loadImageView(mContext, themeBean.getBanner_img(), themePv);
        // Wraps the period id as an issue label, so a period id of 12 shows 第12期.
        actTv.setText("第" + themeBean.getPeriod_id() + "期");
        actNameTv.setText(themeBean.getAct_name());
        actTimeTv.setText(themeBean.getBuy_time());
        // The description is parsed as HTML, so markup in the server text renders as styling
        // rather than as literal tags.
        actDescTv.setText(Html.fromHtml(themeBean.getDesc()));


        // Every branch sets visibility explicitly because item views are recycled. A status other
        // than "1", "2" or "3" leaves the visibility and countdown state from the previous
        // binding. Status "3" does not touch introTv or gotoBuy.
        final String status = themeBean.getStatus();
        if (status.equals("1")) {
            oneView.setVisibility(View.GONE);
            twoView.setVisibility(View.VISIBLE);
            threeView.setVisibility(View.GONE);
            introTv.setVisibility(View.GONE);
            gotoBuy.setVisibility(View.VISIBLE);
            limitTv.setVisibility(View.VISIBLE);
            // The countdown arrives as a string of seconds and is converted to milliseconds. For
            // example, "90" becomes 90000. A non-numeric value throws NumberFormatException.
            long limit = Long.parseLong(themeBean.getCountdown()) * 1000;
            actLimitTv.start(limit);
            // When the countdown reaches zero, a COUNTDOWN event is posted on the default EventBus
            // for any subscriber. The listener is replaced on each bind of this view.
            actLimitTv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    EventBus.getDefault().post(new EventBusUtils(EventBusUtils.COUNTDOWN));
                }
            });
            noteTimeTv.setVisibility(View.GONE);
            actLimitTv.setVisibility(View.VISIBLE);
            bottomRl.setVisibility(View.VISIBLE);
        } else if (status.equals("2")) {

            oneView.setVisibility(View.VISIBLE);
            twoView.setVisibility(View.GONE);
            threeView.setVisibility(View.GONE);
            introTv.setVisibility(View.VISIBLE);
            gotoBuy.setVisibility(View.GONE);
            limitTv.setVisibility(View.GONE);
            noteTimeTv.setText(themeBean.getNotice_time());
            noteTimeTv.setVisibility(View.VISIBLE);
            actLimitTv.setVisibility(View.GONE);
            bottomRl.setVisibility(View.VISIBLE);
        } else if (status.equals("3")) {
            oneView.setVisibility(View.GONE);
            twoView.setVisibility(View.GONE);
            threeView.setVisibility(View.VISIBLE);
            limitTv.setVisibility(View.GONE);
            actLimitTv.setVisibility(View.GONE);
            noteTimeTv.setVisibility(View.VISIBLE);
            noteTimeTv.setText(themeBean.getNotice_time());
            bottomRl.setVisibility(View.GONE);
        }

        CardView rootCv = (CardView)holder.findTheView(R.id.rootCv);
        // The tag records the position at bind time, and the handler reads it back at click time
        // to look up the current item.
        rootCv.setTag(position);
        rootCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int)view.getTag();
                Intent intent = new Intent(mContext, ThemesDetailActivity.class);
                // The detail screen receives the act id, the act name and the status string, all
                // as extras.
                intent.putExtra("actId",getItem(posi).getAct_id());
                intent.putExtra("actName",getItem(posi).getAct_name());
                intent.putExtra("status",getItem(posi).getStatus());
                mContext.startActivity(intent);
            }
        });
        // Uses the same tag scheme as the card. Only the sub id is passed on.
        beforeLl.setTag(position);
        beforeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int)view.getTag();
                Intent intent = new Intent(mContext,BeforeThemeActivity.class);
                intent.putExtra("subId", getItem(posi).getSub_id());
                mContext.startActivity(intent);
            }
        });

    }
}
