/*
 * Replaces the title bar of the Baichuan IM conversation list. getCustomConversationListTitle
 * inflates the shared common_title layout and gives its left icon a return image that closes the
 * host activity. It also sets the centre text to a fixed recent-contacts heading.
 */
package com.briterel.mgmerchant.ui.alibaichuan;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.briterel.mgmerchant.R;

/*
自定义阿里百川聊天界面,修改标题栏
 */
public class ConversationList extends IMConversationListUI {
    public ConversationList(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomConversationListTitle(final Fragment fragment, final Context context, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.common_title, null);
        ImageView Return = (ImageView) view.findViewById(R.id.common_title_left_icon);
        Return.setImageResource(R.mipmap.iconfont_return);
        // The listener casts the captured context to Activity on each tap, so the SDK must pass
        // this method an Activity context.
        Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        TextView headText = (TextView) view.findViewById(R.id.common_title_center_name);
        headText.setText("最近联系人");
        return view;
    }

}
