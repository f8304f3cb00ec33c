/*
 * Searches supplier goods by keyword and a min/max range typed into a list header, and shows the
 * results page by page in a pull-to-refresh list. onCreate wires the adapter, header, listeners
 * and first load; every later load goes through initData. initData posts the current page and
 * filter texts, and its handler appends returned goods to mGoodList, which the adapter also
 * displays, and records maxPage. Refresh and the search button reset page to 1 and clear the list
 * before loading, while load-more keeps the list and asks for the next page, so pages accumulate.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.supplier.adapter.GoodSuAdaptr;
import com.briterel.mgmerchant.supplier.bean.SuGoodsListBean;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SuSearchActivity extends BaseActivity {
    @ViewInject(R.id.iv_return)
    ImageView returnIv;
    @ViewInject(R.id.search_icon)
    ImageView searchBt;
    @ViewInject(R.id.et_search)
    EditText searchEt;
    @ViewInject(R.id.suGoodLv)
    XListView suGoodLv;
    private Activity mActivity;
    /**
     * Shared with mAdaptr: the response handler appends to it, and refresh or search clears it,
     * each followed by notifyDataSetChanged.
     */
    List<SuGoodsListBean.BodyBean.DatasBean> mGoodList = new ArrayList();
    private GoodSuAdaptr mAdaptr;
    /**
     * Set only from a successful non-empty response; before that it is 0, so load-more checks 2 <=
     * 0, fails and shows the toast.
     */
    int maxPage;
    /**
     * These fields sit in the list header rather than the activity layout, so they are found on
     * the inflated header and must be assigned before the first initData reads them.
     */
    EditText minEt, maxEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_su_search);
        x.view().inject(this);
        mActivity = this;
        mAdaptr = new GoodSuAdaptr(mActivity, mGoodList, R.layout.item_goods_manage);
        mAdaptr.setStatus(false);
        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        suGoodLv.setAdapter(mAdaptr);
        View header = LayoutInflater.from(mActivity).inflate(R.layout.su_order_search_header, null);
        suGoodLv.addHeaderView(header);
        minEt = (EditText) header.findViewById(R.id.minEt);
        maxEt = (EditText) header.findViewById(R.id.maxEt);
        suGoodLv.setPullRefreshEnable(true);
        suGoodLv.setPullLoadEnable(true);
        suGoodLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mGoodList.clear();
                mAdaptr.notifyDataSetChanged();
                page = 1;
                initData();
                suGoodLv.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // With page 2 and maxPage 3 the next request asks for page 3; with page 3 and
                // maxPage 3 only the "no more data" toast shows.
                if (page + 1 <= maxPage) {
                    page = page + 1;
                    initData();
                } else {
                    ToastUtil.getShortToastByString(mActivity, "暂无更多数据");
                }
                // The footer stops in both branches right away, without waiting for the response.
                suGoodLv.stopLoadMore();
            }
        });
        // Runs after minEt and maxEt are assigned, because initData reads them.
        initData();
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                mGoodList.clear();
                mAdaptr.notifyDataSetChanged();
                initData();
            }
        });
    }

    /**
     * One-based page sent to the server; only load-more raises it, and refresh and search set it
     * back to 1.
     */
    int page = 1;

    private void initData() {
        // All three values are trimmed, and an empty field is passed on as an empty string.
        String keyword = searchEt.getText().toString().trim();
        String min = minEt.getText().toString().trim();
        String max = maxEt.getText().toString().trim();
        NetUtils.postRequest("https://api.shop-demo.example/app/goods/supplierGoodsSearch", RequestParams.suGoodSearch(page, keyword, min, max), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only NET_REQUEST_SUCCESS is handled; any other message code leaves the list as
                // it is.
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        SuGoodsListBean bean = JSON.parseObject(msg.obj.toString(), SuGoodsListBean.class);
                        // Goods are appended only when the status is RESULT_SUCCESS and the page
                        // holds items; maxpage arrives as a string, and a non-numeric value would
                        // make parseInt throw.
                        if (bean.getStatus() == Constant.RESULT_SUCCESS && bean.getBody().getDatas().size() > 0) {
                            mGoodList.addAll(bean.getBody().getDatas());
                            mAdaptr.notifyDataSetChanged();
                            maxPage = Integer.parseInt(bean.getBody().getMaxpage());
                        } else {
                            mAdaptr.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }
}
