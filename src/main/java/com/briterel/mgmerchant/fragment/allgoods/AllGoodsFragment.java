/*
 * Shows a paged list of all goods filtered by category, tag, grade, sort and type, all taken from
 * the arguments set by newInstance. onCreateView injects the views, registers with EventBus, binds
 * the adapter to mGoodList and fetches page 1. Load-more raises page up to maxPage, and initData
 * appends each page's goods to the shared list. setSort, a type "13" CartEvent and dealRfer start
 * again at page 1 with an emptied list and a new adapter. Events "11" and "12" switch between a
 * one-column list and a two-column staggered grid, and showType keeps that choice across a reset.
 */
package com.briterel.mgmerchant.fragment.allgoods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.GoodRecycleAdapter;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.bean.HomeRecommentBean;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.fragment.BaseFragment;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.FastClickUtil;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.LoadMoreRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AllGoodsFragment extends BaseFragment {

    private GoodRecycleAdapter mAdapter;
    List<GoodBeanDemo> mGoodList = new ArrayList<>();

    @ViewInject(R.id.recyclerview)
    LoadMoreRecyclerView mRecyclerView;

    @ViewInject(R.id.pv_kong)
    ImageView kongPv;

    /**
     * True while the one-column list is shown; dealRfer reads it to rebuild the same layout.
     */
    private boolean showType = false;

    @ViewInject(R.id.srlGood)
    SwipeRefreshLayout mSrlGood;

    String catId, tagId, gradeId, sort, type;

    /**
     * 1-based page of the last request; it is lowered again when a request fails.
     */
    int page = 1;
    /**
     * Stays 0 until a response with goods arrives, so an early load-more (2 <= 0 is false) only
     * shows the no-more toast.
     */
    int maxPage;

    public static AllGoodsFragment newInstance(String sort, String catId, String tagId, String gradeId, String type) {
        AllGoodsFragment fragment = new AllGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        bundle.putString("tagId", tagId);
        bundle.putString("gradeId", gradeId);
        bundle.putString("sort", sort);
        bundle.putString("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Sets page back to 1 before dealRfer, so the refetch starts from the first page.
     */
    public void setSort(String newSort){
        page = 1;
        sort = newSort;
        dealRfer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe, container, false);
        // The check keeps the same instance from being registered twice if its view is created
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fills the @ViewInject fields; each view field used below is null until this runs.
        x.view().inject(this, view);

        catId = getArguments().getString("catId");
        tagId = getArguments().getString("tagId");
        gradeId = getArguments().getString("gradeId");
        sort = getArguments().getString("sort");
        type = getArguments().getString("type");

        mAdapter = new GoodRecycleAdapter(getActivity(),mGoodList);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.switchLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));

        mSrlGood.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Only stops the spinner, and only when FastClickUtil.isFastClick() is false; no
                // data is fetched here.
                if(!FastClickUtil.isFastClick()) {
                    mSrlGood.setRefreshing(false);
                }
            }
        });
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With page 2 and maxPage 3, page 3 is requested; with page 3 the toast shows and
                // loading ends.
                if(page +1 <= maxPage) {
                    page = page + 1;
                    initData();
                }else{
                    ToastUtil.getShortToastByString(getActivity(), "暂无更多商品");
                    mRecyclerView.notifyMoreFinish(false);
                }
            }
        });

        initData();
        return view;
    }

    private void initData() {
        NetUtils.postRequest("https://api-release.shop.example/app/goods/allGoods", RequestParams.getAllGood(page,catId,tagId,gradeId,sort,type), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Mlog.debug(msg.obj.toString()+"MMM");
                switch (msg.what){
                    case Constant.NET_REQUEST_SUCCESS:
                        HomeRecommentBean bean = JSON.parseObject(msg.obj.toString(),HomeRecommentBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS){
                            // Rows are appended, so earlier pages stay above; only dealRfer
                            // empties the list.
                            mGoodList.addAll(bean.getBody().getDatas());
                            // This break leaves the switch at once, so for an empty list maxPage
                            // is not updated and the refresh spinner is not stopped.
                            if (mGoodList.size() == 0){
                                kongPv.setVisibility(View.VISIBLE);
                                break;
                            }else{
                                // A short page ends paging: 7 goods passes false to
                                // notifyMoreFinish, and 10 or more passes true.
                                if (bean.getBody().getDatas().size() < 10){
                                    mRecyclerView.notifyMoreFinish(false);
                                }else{
                                    mRecyclerView.notifyMoreFinish(true);
                                }
                                // The server sends maxpage as text; a non-numeric value makes
                                // parseInt throw.
                                maxPage = Integer.parseInt(bean.getBody().getMaxpage());
                            }
                        } else {
                            // A failed page is asked for again by the next load-more.
                            page = page - 1;
                            mRecyclerView.notifyMoreFinish(true);
                        }
                        mSrlGood.setRefreshing(false);

                        break;
                    // On a network failure the empty image is shown and page is rolled back, as
                    // for a failed status.
                    case Constant.NET_REQUEST_FAIL:
                        kongPv.setVisibility(View.VISIBLE);
                        page = page - 1;
                        mRecyclerView.notifyMoreFinish(true);
                        break;
                }
            }
        });
    }


    /**
     * EventBus calls this on the main thread for each posted CartEvent; types other than "11",
     * "12" and "13" are ignored.
     */
    public void onEventMainThread(CartEvent event) {
        String msg = event.getType();
        if (msg.equals("11")) {
            showType = true;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else if (msg.equals("12")) {
            showType = false;
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        }else if (msg.equals("13")){
            // catId takes the event's getCatName() and tagId its getCatId(), and then the list
            // starts again from page 1.
            catId = event.getCatName();
            tagId = event.getCatId();
            page = 1;
            dealRfer();
        }
    }

    /**
     * Empties the shared list first so the fetched page is not appended to old rows. A new adapter
     * over the same list and the remembered layout are both set before initData runs.
     */
    public void dealRfer(){
        mGoodList.clear();
        mAdapter = new GoodRecycleAdapter(getActivity(),mGoodList);
        mRecyclerView.setAdapter(mAdapter);

        if (showType){
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }else {
            mRecyclerView.switchLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        }

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
