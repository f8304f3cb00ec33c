/*
 * Lists topic items page by page in an XListView, from a URL passed in the intent or, when none is
 * given, from the past-topics API. initData posts the current page and subId, appends the returned
 * items to themesList and refreshes the adapter. onLoadMore advances page until it reaches the
 * maxPage the server reports.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.ThemeAdapter;
import com.briterel.mgmerchant.bean.ThemesBean;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BeforeThemeActivity extends BaseActivity {

    private Activity mActivity;
    @ViewInject(R.id.themeLv)
    XListView mThemeLv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.nonePv)
    ImageView nonePv;
    private ThemeAdapter themeAdapter;
    /**
     * Grows across pages: each successful response is appended with addAll, never replaced.
     */
    List<ThemesBean.BodyBean.DatasBean> themesList = new ArrayList<>();
    int page = 1;
    /**
     * Stays zero until a response with data arrives, so a load-more before that stops without
     * fetching.
     */
    int maxPage;
    String url;
    String subId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_theme);
        mActivity = this;
        x.view().inject(this);
        url = getIntent().getStringExtra("url");
        subId = getIntent().getStringExtra("subId");

        // A supplied URL means the new-product preview; otherwise the title becomes past review
        // and the fixed past-topics endpoint is used.
        if (url != null) {
            centerTv.setText("新品预告");
        } else {
            centerTv.setText("往期回顾");
            url = "https://api.example/app/subject/past";
        }
        themeAdapter = new ThemeAdapter(mActivity, themesList, R.layout.item_themes);
        mThemeLv.setAdapter(themeAdapter);
        // Only pull-up paging is used; onRefresh is left empty.
        mThemeLv.setPullRefreshEnable(false);
        mThemeLv.setPullLoadEnable(true);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mThemeLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Example: with maxPage 3, pulls fetch pages 2 and 3; the next pull sees 4 > 3, so
                // it stops the footer and shows the no-more-goods toast.
                if (page + 1 <= maxPage) {
                    ++page;
                    initData();
                } else {
                    mThemeLv.stopLoadMore();
                    ToastUtil.getShortToastByString(mActivity, "暂无更多商品");
                }
            }
        });
        initData();
    }

    private void initData() {
        NetUtils.postRequest(url, RequestParams.specialGoods(page, subId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        ThemesBean themesBean = JSON.parseObject(msg.obj.toString(), ThemesBean.class);
                        if (themesBean.getStatus() == Constant.RESULT_SUCCESS) {
                            // maxPage is taken only from a non-empty page. An empty list swaps the
                            // list view for the empty-state image.
                            if(themesBean.getBody().getDatas().size()>0){
                                maxPage = Integer.parseInt(themesBean.getBody().getMaxpage());
                                themesList.addAll(themesBean.getBody().getDatas());
                                themeAdapter.notifyDataSetChanged();
                                nonePv.setVisibility(View.GONE);
                                mThemeLv.setVisibility(View.VISIBLE);
                            }else{
                                nonePv.setVisibility(View.VISIBLE);
                                mThemeLv.setVisibility(View.GONE);
                            }
                        }
                        // Stopping the footer on every success message, whatever the status, lets
                        // the next pull-up trigger again.
                        mThemeLv.stopLoadMore();
                        break;
                }
            }
        });

    }


}
