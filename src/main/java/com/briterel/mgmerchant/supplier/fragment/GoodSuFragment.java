/*
 * Shows one tab of the supplier's goods list, with pull-to-refresh and paging. newInstance puts
 * the tab number in the "index" argument, and each request sends it together with page. A page-1
 * result replaces the rows in mGoodList, and later pages are appended. maxPage, taken from the
 * last non-empty response, limits load-more. A CartEvent of type "7" restarts tabs 1, 2 and 4 from
 * page 1.
 */
package com.briterel.mgmerchant.supplier.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.supplier.adapter.GoodSuAdaptr;
import com.briterel.mgmerchant.supplier.bean.SuGoodsListBean;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodSuFragment extends Fragment {
    private XListView mGoodLv;
    private GoodSuAdaptr mAdaptr;
    /**
     * Tab number read from the arguments. It is passed both to the adapter and to every list
     * request.
     */
    private int index;
    /**
     * Page to request next, starting at 1. onRefresh resets it and onLoadMore advances it before
     * the request is sent.
     */
    private int page = 1;
    /**
     * Last page the server reported. It stays 0 until a non-empty response arrives, so load-more
     * before then only shows the no-more toast.
     */
    private int maxPage;
    /**
     * Changed in place with clear and addAll, and each change is followed by notifyDataSetChanged.
     */
    List<SuGoodsListBean.BodyBean.DatasBean> mGoodList = new ArrayList<>();
    private ImageView goodNoneIv;

    /**
     * Putting the tab number in the arguments Bundle keeps it when the system recreates the
     * fragment.
     */
    public static GoodSuFragment newInstance(int title) {
        GoodSuFragment tabFragment = new GoodSuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_su_good, container, false);
        mGoodLv = (XListView) view.findViewById(R.id.suGoodLv);
        goodNoneIv = (ImageView) view.findViewById(R.id.goodNoneIv);
        // getArguments is null if the fragment was made without newInstance, and this line would
        // then throw.
        index = getArguments().getInt("index");
        // A new view of the same fragment (as a pager makes) finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    private void initView() {
        mAdaptr = new GoodSuAdaptr(getActivity(), mGoodList, R.layout.item_goods_manage);
        mAdaptr.setIndex(index);
        mGoodLv.setAdapter(mAdaptr);

        mGoodLv.setPullRefreshEnable(true);
        mGoodLv.setPullLoadEnable(true);
        mGoodLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // With maxPage 3, page 2 moves to 3 and loads it. At page 3 the toast shows and
                // the footer is stopped without a request.
                if (page + 1 <= maxPage) {
                    page = page + 1;
                    initData();
                } else {
                    ToastUtil.ToastInfo.getShortToast(getActivity(), "暂无更多数据");
                    mGoodLv.stopLoadMore();
                }
            }
        });
        initData();
    }

    private void initData() {
        NetUtils.postRequest("https://api.shop.example/app/goods/supplierGoods", RequestParams.getGoodsList(page , index), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        SuGoodsListBean bean = JSON.parseObject(msg.obj.toString(), SuGoodsListBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            // An empty page leaves mGoodList and maxPage unchanged but shows the
                            // empty image, even while earlier rows are on screen.
                            if (bean.getBody().getDatas().size() > 0) {
                                // The list is cleared only once a non-empty page 1 arrives, so the
                                // old rows stay visible while a pull-to-refresh is in flight.
                                if (page == 1) {
                                    mGoodList.clear();
                                }
                                mGoodList.addAll(bean.getBody().getDatas());
                                mAdaptr.notifyDataSetChanged();
                                // parseInt throws if maxpage is missing or not a number, and the
                                // indicators below would then not be stopped.
                                maxPage = Integer.parseInt(bean.getBody().getMaxpage());
                                goodNoneIv.setVisibility(View.GONE);
                            }else {
                                mAdaptr.notifyDataSetChanged();
                                goodNoneIv.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                // These calls sit outside the switch, so an unsuccessful request or a non-success
                // status also stops the refresh and load-more indicators.
                mGoodLv.stopLoadMore();
                mGoodLv.stopRefresh();
            }
        });
    }

    public void onEventMainThread(CartEvent event) {
        if (event.getType().equals("7")) {
            // Only tabs 1, 2 and 4 reload on type "7". Unlike pull-to-refresh, the list is cleared
            // (and redrawn empty) before the request is sent.
            if (index == 1 || index == 2 || index == 4) {
                page = 1;
                mGoodList.clear();
                mAdaptr.notifyDataSetChanged();
                initData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. Without it, EventBus would keep the
        // fragment and keep reloading it.
        EventBus.getDefault().unregister(this);
    }
}
