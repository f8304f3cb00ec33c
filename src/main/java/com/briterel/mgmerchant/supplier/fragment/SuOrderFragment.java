/*
 * Shows a paged, pull-to-refresh list of supplier orders for one tab, where the tab number comes
 * from the fragment arguments. onCreateView reads that number and calls initView, which binds the
 * adapter to the shared orderList and starts the first load. Refresh resets page to 1, and
 * load-more advances page while it stays within maxPage. Both then go through initData, which
 * posts the request and, in its Handler, either replaces or appends rows, updates maxPage and
 * toggles the empty-state image. The request is sent to the order endpoint, and both list
 * indicators are stopped after every response.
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
import com.briterel.mgmerchant.supplier.adapter.SuOrderAdapter;
import com.briterel.mgmerchant.supplier.bean.SuOrderBean;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SuOrderFragment extends Fragment {
    private XListView mGoodLv;
    private SuOrderAdapter mAdaptr;
    /**
     * The adapter holds this same list instance, so rows are changed in place and then announced
     * with notifyDataSetChanged instead of building a new list.
     */
    List<SuOrderBean.BodyBean.DatasBean> orderList = new ArrayList<>();
    /**
     * The 1-based page to request next. A refresh sets it back to 1, and a successful load-more
     * raises it by one.
     */
    private int page = 1;
    /**
     * Stays 0 until the first non-empty successful response sets it, so a load-more before that
     * only shows the no-more-data toast.
     */
    private int maxPage;
    /**
     * The tab number sent with every request. It is read from the arguments set by newInstance.
     */
    private int index;
    private ImageView goodNoneIv;

    public static SuOrderFragment newInstance(int title) {
        SuOrderFragment tabFragment = new SuOrderFragment();
        Bundle bundle = new Bundle();
        // The "index" key must match the key read back in onCreateView.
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
        // getArguments is only set when the fragment is built through newInstance, so other ways
        // of creating it leave no arguments to read here.
        index = getArguments().getInt("index");
        initView();
        return view;
    }

    private void initView() {
        mGoodLv.setPullRefreshEnable(true);
        mGoodLv.setPullLoadEnable(true);
        mAdaptr = new SuOrderAdapter(getActivity(), orderList, R.layout.item_su_order);
        mGoodLv.setAdapter(mAdaptr);
        mGoodLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // With page 2 and maxPage 3, page becomes 3 and is loaded. A further load-more at
                // page 3 fails the check, shows a toast and stops the footer indicator.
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
        // The no-argument Handler binds to the Looper of the calling thread. initData runs from
        // onCreateView and the list callbacks, so handleMessage can update views directly.
        NetUtils.postRequest("https://api-release.shop.example/app/orders/supplierOrders", RequestParams.getGoodsList(page, index), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        SuOrderBean bean = JSON.parseObject(msg.obj.toString(), SuOrderBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            // An empty page leaves orderList and maxPage as they were and only
                            // shows the empty-state image.
                            if (bean.getBody().getDatas().size() > 0) {
                                // Page 1 replaces the list, as on a refresh. Later pages are
                                // appended below the rows already loaded.
                                if (page == 1) {
                                    orderList.clear();
                                }
                                orderList.addAll(bean.getBody().getDatas());
                                mAdaptr.notifyDataSetChanged();
                                // maxPage arrives as a string and is parsed after every non-empty
                                // page, so it follows the server's latest count.
                                maxPage = Integer.parseInt(bean.getBody().getMaxpage());
                                goodNoneIv.setVisibility(View.GONE);
                            } else {
                                goodNoneIv.setVisibility(View.VISIBLE);
                            }

                        }
                        break;
                }
                // Both indicators are stopped whatever msg.what is, so a failed or unsuccessful
                // request does not leave the list stuck in a loading state.
                mGoodLv.stopLoadMore();
                mGoodLv.stopRefresh();
            }
        });
    }

}
