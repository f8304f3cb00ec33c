/*
 * Shows one tab of the merchant's order list, chosen by the "index" argument from `newInstance`.
 * Index 4 lists exchange orders with `BackOrderAdapter` from the back-order endpoint. Every other
 * index lists orders with `AllOrderAdapter`, passing the index as the status filter. `initData`
 * posts a request for the current `page`. Its Handler replaces the list on page 1 and appends on
 * later pages, then updates `maxPage` and the empty placeholder. Pull-to-refresh, load-more,
 * `refresh()` and a `CartEvent` of type "15" all funnel into `initData`.
 */
package com.briterel.mgmerchant.fragment.mineorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.BackOrderBean;
import com.briterel.mgmerchant.bean.OrderBean;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.fragment.BaseFragment;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    private XListView mListView;
    private ImageView mNonePv;

    /**
     * Tab selector read from the arguments in `onCreateView`. It picks the adapter, the endpoint
     * and the status filter.
     */
    private int index;

    private List<OrderBean.BodyBean.DatasBean> mList=new ArrayList<>();
    private List<BackOrderBean.BodyBean.DatasBean> mBackList=new ArrayList<>();

    private AllOrderAdapter mAllAdapter;
    private BackOrderAdapter mBackAdapter;

    /**
     * One-based page last requested. It is reset to 1 by refresh and raised by load-more before
     * the request is sent.
     */
    private int page=1;
    /**
     * Set only from a successful, non-empty response. Until then it is 0, so load-more is refused.
     */
    private int maxPage;
    public static OrderFragment newInstance(int i){
        OrderFragment fragment=new OrderFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("index",i);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_order, container, false);

        mListView=(XListView)view.findViewById(R.id.listView);
        mNonePv=(ImageView)view.findViewById(R.id.nonePv);

        // `getArguments()` is expected to hold "index", which it does when the fragment is created
        // through `newInstance`.
        index=getArguments().getInt("index");

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);

        mAllAdapter=new AllOrderAdapter(getActivity(),mList,R.layout.item_allorder);
        mBackAdapter=new BackOrderAdapter(getActivity(),mBackList,R.layout.item_allorder);

        // The same split on index 4 is repeated in `initData`, so the adapter set here always
        // matches the endpoint whose results fill it.
        if (index!=4 ){
            mAllAdapter.setIndex(index);
            mListView.setAdapter(mAllAdapter);
        }else {
            mListView.setAdapter(mBackAdapter);
        }

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                Mlog.debug("REFER"+index);
                page=1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Loads the next page only while it does not pass `maxPage`. Example: with
                // `maxPage` 3 and `page` 3, 4 > 3, so the spinner is stopped and a "no more
                // orders" toast is shown instead.
                if (page+1<=maxPage){
                    page+=1;
                    initData();
                }else {
                    mListView.stopLoadMore();
                    ToastUtil.getShortToastByString(getActivity(),"暂无更多订单");
                }
            }
        });

        // The first page is requested as soon as the view is built.
        initData();

        // The check avoids registering twice when the view is recreated while the fragment
        // instance stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initData() {
        // The status sent equals the index, except that index 5 is sent as 4. Example: the tab
        // with index 5 requests status 4.
        int status=index;
        if (index==5 && index != 4){
            status=4;
        }
        if (index!=4 ){
            NetUtils.postRequest("https://api-release.shop.example/app/orders/list",
                    RequestParams.getOrderList(UserSp.getToken(), page, status),
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case Constant.NET_REQUEST_SUCCESS:
                                    OrderBean orderBean = JSON.parseObject(msg.obj.toString(), OrderBean.class);
                                    if (orderBean.getStatus() == Constant.RESULT_SUCCESS) {
                                        if (orderBean.getBody().getDatas() != null && orderBean.getBody().getDatas().size() > 0) {
                                            // Page 1 is a fresh load, so old rows are dropped
                                            // before the new ones are added. Later pages append.
                                            if (page==1){
                                                mList.clear();
                                            }
                                            mList.addAll(orderBean.getBody().getDatas());
                                            mAllAdapter.notifyDataSetChanged();
                                            mNonePv.setVisibility(View.GONE);

                                            // `maxpage` comes as a string and is parsed on each
                                            // non-empty page. A value that is not a number throws
                                            // here.
                                            maxPage=Integer.parseInt(orderBean.getBody().getMaxpage());
                                        } else {
                                            // An empty page 1 clears the list. An empty later page
                                            // keeps what is already shown. The placeholder appears
                                            // only when nothing is left to show.
                                            if (page==1){
                                                mList.clear();
                                            }
                                            if (mList.size()==0){
                                                mNonePv.setVisibility(View.VISIBLE);
                                            }
                                            mAllAdapter.notifyDataSetChanged();
                                        }
                                        // Both spinners are stopped only inside the success-status
                                        // branch. Other `msg.what` values or statuses leave them
                                        // running.
                                        mListView.stopLoadMore();
                                        mListView.stopRefresh();
                                    }
                                    break;
                            }
                        }
                    });
        }else if (index==4){
            // Exchange orders are always requested with status 0. Only the page changes.
            NetUtils.postRequest("https://api-release.shop.example/app/backOrder/orderList",
                    RequestParams.getOrderList(UserSp.getToken(), page, 0),
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case Constant.NET_REQUEST_SUCCESS:
                                    BackOrderBean backBean = JSON.parseObject(msg.obj.toString(), BackOrderBean.class);
                                    if (backBean.getStatus() == Constant.RESULT_SUCCESS) {
                                        if (backBean.getBody().getDatas() != null && backBean.getBody().getDatas().size() > 0) {
                                            if (page==1){
                                                mBackList.clear();
                                            }
                                            mBackList.addAll(backBean.getBody().getDatas());
                                            mBackAdapter.notifyDataSetChanged();
                                            mNonePv.setVisibility(View.GONE);

                                            maxPage=Integer.parseInt(backBean.getBody().getMaxpage());
                                        } else {
                                            if (page==1){
                                                mBackList.clear();
                                            }
                                            if (mBackList.size()==0){
                                                mNonePv.setVisibility(View.VISIBLE);
                                            }
                                            mBackAdapter.notifyDataSetChanged();
                                        }
                                        mListView.stopLoadMore();
                                        mListView.stopRefresh();
                                    }
                                    break;
                            }
                        }
                    });
        }

    }

    /**
     * Same reset as pull-to-refresh, so callers outside the list can reload from page 1.
     */
    public void refresh(){
        page=1;
        initData();
    }

    /**
     * Called on the main thread by EventBus for each posted `CartEvent`. Only type "15" reloads
     * the list.
     */
    public void onEventMainThread(CartEvent event){
        if (event.getType().equals("15")){
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `onCreateView`, so events stop arriving once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
