/*
 * Shows a two-column grid of goods for one activity id in a given sort, fetched page by page.
 * setAdapter is the reset path: it returns to page 1, empties mGoodList, attaches a new adapter
 * and fetches. onCreateView, the swipe refresh and setSort all go through it. Load-more raises
 * page up to maxPage, and initData appends that page's goods and hands the adapter the response's
 * notice time and status.
 */
package com.briterel.mgmerchant.fragment.allgoods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.ThemeGoodAdapter;
import com.briterel.mgmerchant.bean.ThemesDetaBean;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends Fragment {
    private ThemeGoodAdapter mAdapter;
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Cleared and reused by every new adapter in setAdapter rather than replaced.
     */
    List<ThemesDetaBean.BodyBean.DatasBean.GoodsBean> mGoodList = new ArrayList<>();
    /**
     * 0 until the first successful response, so an early load-more ends with the toast.
     */
    private int maxPage;
    private int page = 1;
    private String  actId;
    private String sort;


    /**
     * The "actId" and "sort" keys must match those read in onCreateView.
     */
    public static ThemeFragment newInstance(String actId, String sort) {
        ThemeFragment tabFragment = new ThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("actId", actId);
        bundle.putString("sort", sort);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_header, container, false);

        actId = getArguments().getString("actId");
        sort = getArguments().getString("sort");


        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.goodRcl);
        // actId, sort and mRecyclerView must be set before this call, since setAdapter fetches
        // right away.
        setAdapter();
        final SwipeRefreshLayout mGoodSwl = (SwipeRefreshLayout) view.findViewById(R.id.goodSwl);
        mGoodSwl.setColorSchemeResources(R.color.actionsheet_red);
        mGoodSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts again from page 1; the spinner is stopped at once, not when the response
                // arrives.
                setAdapter();
                mGoodSwl.setRefreshing(false);
            }
        });

        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With page 1 and maxPage 4, page 2 is requested; once page reaches 4 the toast
                // shows instead.
                if(page +1 <= maxPage) {
                    page = page + 1;
                    initData();
                }else{
                    ToastUtil.ToastInfo.getShortToast(getActivity(), "暂无更多商品");
                    mRecyclerView.notifyMoreFinish(false);
                }
            }
        });
        return view;
    }




    /**
     * This appends the goods for the current page. A failed request gives its page back and ends
     * the load-more, so the next one asks for the same page.
     */
    private void initData() {
        NetUtils.postRequest("https://api-release.shop.example/app/subject/view", RequestParams.getThemesDeta(page,actId,sort), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Mlog.debug(msg.obj.toString()+"KKKK");

                switch (msg.what){
                    case Constant.NET_REQUEST_SUCCESS:

                        ThemesDetaBean detaBean = JSON.parseObject(msg.obj.toString(),ThemesDetaBean.class);
                        if (detaBean.getStatus() == Constant.RESULT_SUCCESS){

                            ThemesDetaBean.BodyBean.DatasBean datas = detaBean.getBody().getDatas();
                            // Parsed before the goods are added, so a non-numeric maxpage throws
                            // and this page is not shown.
                            maxPage = Integer.parseInt(detaBean.getBody().getMaxpage());
                            mAdapter.setTime(detaBean.getBody().getDatas().getNotice_time());
                            mGoodList.addAll(datas.getGoods());
                            // The page size checked here is 20: 15 goods passes false to
                            // notifyMoreFinish, and 20 passes true.
                            if (datas.getGoods().size() < 20) {
                                mRecyclerView.notifyMoreFinish(false);
                            } else {
                                mRecyclerView.notifyMoreFinish(true);

                            }
                            mAdapter.Show(datas.getStatus());
                        } else {
                            // A failed page is asked for again by the next load-more.
                            page = page - 1;
                            mRecyclerView.notifyMoreFinish(true);
                        }
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        // A network failure rolls back the page the same way as a failed status.
                        page = page - 1;
                        mRecyclerView.notifyMoreFinish(true);
                        break;
                }
            }

        });

    }

    /**
     * setAdapter resets page itself, so only the sort needs setting here.
     */
    public void setSort(String newSort){
        sort = newSort;
        setAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The page reset and clear must come before initData so that the response lands at page 1 in
     * an empty list.
     */
    public void setAdapter(){
        page = 1;
        mGoodList.clear();
        // A fresh grid manager is set on every reset.
        mRecyclerView.switchLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        // The old adapter's rows are dropped along with it; the new one starts on the emptied
        // list.
        mAdapter = new ThemeGoodAdapter(getActivity(), mGoodList);
        mRecyclerView.setAdapter(mAdapter);
        initData();
    }
}
