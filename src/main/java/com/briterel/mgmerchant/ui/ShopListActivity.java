/*
 * Shows recommended shops in a pull-to-refresh XListView, ten per request. onCreate binds the
 * adapter to the shared shopList, registers with EventBus and loads page 1. The list listener
 * either restarts from page 1 or asks for the next page while page is below maxPage. Each response
 * replaces the list for page 1 or appends to it otherwise, then takes maxPage from the body. A
 * CAREREFER event reloads page 1.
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
import com.briterel.mgmerchant.adapter.ShopListAdapter;
import com.briterel.mgmerchant.bean.RecommShopBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShopListActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView mLeftIv;
    @ViewInject(R.id.centerTv)
    TextView mCenterTv;
    @ViewInject(R.id.shopxLv)
    XListView mShopLv;

    /**
     * Backs the adapter directly; it is changed in place and followed by notifyDataSetChanged.
     */
    List<RecommShopBean.BodyBean.DatasBean> shopList = new ArrayList<>();
    private ShopListAdapter shopAdapter;
    private Activity mActivity;
    /**
     * Last page requested; maxPage stays 0 until the first successful response.
     */
    int page = 1;
    int maxPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        x.view().inject(this);
        mActivity = this;
        mCenterTv.setText("推荐好店");
        mLeftIv.setOnClickListener(this);
        shopAdapter = new ShopListAdapter(mActivity, shopList, R.layout.item_shop_list);
        mShopLv.setAdapter(shopAdapter);
        EventBus.getDefault().register(this);
        mShopLv.setPullLoadEnable(true);
        mShopLv.setPullRefreshEnable(true);
        initData(page);
        mShopLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(page);
                // stopRefresh runs right after the request is posted, so the refresh header closes
                // before the data arrives.
                mShopLv.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // Example: with maxPage 3, pulls from page 1 fetch pages 2 and 3, and the next
                // pull shows the toast. Before any response maxPage is 0, so a pull only shows the
                // toast.
                if (page < maxPage) {
                    page++;
                    initData(page);
                } else {
                    ToastUtil.getShortToastByString(mActivity, "暂无更多数据");
                    mShopLv.stopLoadMore();
                }

            }
        });
    }


    private void initData(final int nPage) {
        // nPage is captured as final, so the handler knows which page answered even if page has
        // moved on since.
        NetUtils.postRequest("https://api.merchant.example/app/supplier/recommends", RequestParams.tokenAndpage(nPage, "10", "", ""), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Mlog.debug(msg.obj.toString() + "KKK");
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        RecommShopBean shopBean = JSON.parseObject(msg.obj.toString(), RecommShopBean.class);
                        if (shopBean.getStatus() == Constant.RESULT_SUCCESS) {
                            // Page 1 clears first so a refresh replaces the list instead of
                            // duplicating entries.
                            if (nPage == 1) {
                                shopList.clear();
                            }
                            shopList.addAll(shopBean.getBody().getDatas());
                            shopAdapter.notifyDataSetChanged();
                            maxPage = Integer.parseInt(shopBean.getBody().getMaxpage());
                        } else {
                            VerificationCodeEntity ve = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                            showText(ve.getBody().getMessage());
                        }
                        break;
                }
                // Runs for every message code, success or not, so the load-more footer always
                // stops.
                mShopLv.stopLoadMore();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIv:
                finish();
                break;
        }
    }

    /**
     * Same as a pull refresh without the header: restarts at page 1.
     */
    public void referList() {
        page = 1;
        initData(page);
    }

    public void onEventMainThread(EventBusUtils event) {
        int msg = event.getMsg();
        switch (msg) {
            // ShopDetailsActivity posts CAREREFER after a follow or unfollow succeeds, so this
            // list reloads from page 1.
            case EventBusUtils.CAREREFER:
                page = 1;
                initData(page);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
