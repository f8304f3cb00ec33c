/*
 * Lists collected shops, ten per request, with scroll-driven paging: a downward scroll that
 * reaches the end raises page and calls initData. initData's handler appends the reply to shopList
 * and updates maxPage and isLoadding. The fragment registers with the default EventBus in
 * onCreateView and unregisters in onDestroy. COLLECTRESH reloads from page 1, while ISDELETE and
 * DELETE switch the adapter's state. A page 1 reply clears shopList first, so a refresh replaces
 * the list instead of extending it.
 */
package com.briterel.mgmerchant.fragment.shopdetails;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.CollectShopAdapter;
import com.briterel.mgmerchant.bean.CollectShopBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectShopFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private CollectShopAdapter adapter;
    private int page = 1;
    /**
     * Passed to the adapter's constructor; each change to it is followed by notifyDataSetChanged.
     */
    private List<CollectShopBean.BodyBean.DatasBean> shopList = new ArrayList<>();
    /**
     * Set before a scroll-triggered request and cleared in every reply branch, so repeated scroll
     * callbacks near the end start no second request while one is pending.
     */
    private boolean isLoadding = false;
    private LinearLayoutManager llManage;
    private int visibleItem;
    private int pastVisivleItem;
    private int totalItem;
    /**
     * Stays 0 until the first successful reply, so scrolling to the end before then shows the
     * no-more-data toast.
     */
    private int maxPage;
    private ImageView goodNoneIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_good_tui, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);

        adapter = new CollectShopAdapter(getActivity(), shopList);
        mRecyclerView.setAdapter(adapter);

        // onDestroy is the only place that unregisters, so this check stops a second registration
        // when the view is rebuilt for an instance that still exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        goodNoneIv = (ImageView) view.findViewById(R.id.goodNoneIv);
        mRecyclerView.setHasFixedSize(true);
        llManage = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llManage);
        initData(page);
        mRecyclerView.setLayoutManager(llManage);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    //是最后一个可见的ITEM时才加载
                    totalItem = llManage.getItemCount();
                    visibleItem = llManage.getChildCount();
                    pastVisivleItem = llManage.findFirstVisibleItemPosition();
                    // Example: 20 items are loaded, 6 rows are on screen and the first visible
                    // position is 14, so 6 + 14 = 20 >= 20 and page 3 is requested if maxPage is
                    // above 2.
                    if (!isLoadding && ((visibleItem + pastVisivleItem) >= totalItem)) {
                        isLoadding = true;
                        if (page < maxPage) {
                            page += 1;
                            initData(page);
                        } else {
                            isLoadding = false;
                            ToastUtil.getShortToastByString(getActivity(), "暂无更多数据");
                        }

                    }
                }


            }
        });

        return view;
    }

    private void initData(int nPage) {

        // Page size is "10"; the shop id and sort parameters are sent as empty strings.
        NetUtils.postRequest("https://api-release.example/app/supplier/collects", RequestParams.tokenAndpage(nPage, "10", "", ""), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:

                        CollectShopBean shopBean = JSON.parseObject(msg.obj.toString(), CollectShopBean.class);
                        if (shopBean.getStatus() == Constant.RESULT_SUCCESS) {
                            // Uses the field page, which equals nPage here because each caller
                            // passes page.
                            if (page == 1) shopList.clear();
                            // The placeholder is judged by this reply's items alone, before they
                            // are appended, so it follows the latest page rather than the whole
                            // list.
                            if (shopBean.getBody().getDatas().size() > 0) {
                                goodNoneIv.setVisibility(View.GONE);
                            } else {
                                goodNoneIv.setVisibility(View.VISIBLE);
                            }
                            shopList.addAll(shopBean.getBody().getDatas());

                            adapter.notifyDataSetChanged();
                            // Integer.parseInt throws NumberFormatException if maxpage is not a
                            // plain number.
                            maxPage = Integer.parseInt(shopBean.getBody().getMaxpage());
                            isLoadding = false;
                        } else {
                            VerificationCodeEntity ve=JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                            ToastUtil.getLongToastByString(getContext(),ve.getBody().getMessage());
                            // A failed page is asked for again by the next scroll to the end.
                            page -= 1;
                            isLoadding = false;
                        }

                        break;
                    case Constant.NET_REQUEST_FAIL:
                        // A transport failure rolls page back as a server error does, and clears
                        // isLoadding so a later scroll can retry.
                        page -= 1;
                        isLoadding = false;
                        break;

                }
            }
        });
    }




    /**
     * Takes no arguments; the list depends only on what the server returns for the fixed request
     * parameters.
     */
    public static CollectShopFragment newInstance() {
        return new CollectShopFragment();
    }


    /**
     * EventBus 2 delivers to methods named onEventMainThread on the main thread, so the list and
     * adapter are changed on the thread that draws them.
     */
    public void onEventMainThread(EventBusUtils event) {

        int msg = event.getMsg();
        switch (msg) {
            case EventBusUtils.COLLECTRESH:

                // The current rows stay until the page 1 reply clears shopList and adds the fresh
                // ones.
                page = 1;
                initData(page);
                break;
            case EventBusUtils.ISDELETE:
                adapter.setState(false);
                adapter.notifyDataSetChanged();
                break;

            case EventBusUtils.DELETE:
                adapter.setState(true);
                adapter.notifyDataSetChanged();
                break;

        }

    }

    /**
     * Pairs with the registration in onCreateView. Events keep arriving until the fragment itself
     * is destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
