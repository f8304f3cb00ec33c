/*
 * Lists collected goods, ten per request, with scroll-driven paging: a downward scroll that
 * reaches the end raises page and calls initData. initData's handler appends the reply to goodList
 * and updates maxPage and isLoadding. The fragment registers with the default EventBus in
 * onCreateView and unregisters in onDestroy. A COLLECTRESH event reloads from page 1, while
 * ISDELETE and DELETE switch the adapter's state and redraw it. A page 1 reply replaces the list
 * instead of extending it, which is what lets the refresh event work.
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
import com.briterel.mgmerchant.adapter.CollectGoodAdapter;
import com.briterel.mgmerchant.bean.CollectBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private CollectGoodAdapter adapter;
    private int page = 1;
    /**
     * Passed to the adapter's constructor; each change to it is followed by notifyDataSetChanged.
     */
    private List<CollectBean.BodyBean.DatasBean> goodList = new ArrayList<>();
    private boolean isLoadding = false;
    private LinearLayoutManager llManage;
    private int visibleItem;
    private int pastVisivleItem;
    private int totalItem;
    /**
     * Stays 0 until the first successful reply, so a downward scroll before then shows the
     * no-more-data toast rather than loading.
     */
    private int maxPage;
    private ImageView goodNoneIv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_good_tui, container, false);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // onDestroy is the only place that unregisters. If the view is rebuilt for a fragment
        // instance that still exists, this check keeps it from registering a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new CollectGoodAdapter(getActivity(), goodList);
        mRecyclerView.setAdapter(adapter);
        initData(page);
        goodNoneIv=(ImageView)view.findViewById(R.id.goodNoneIv);
        mRecyclerView.setHasFixedSize(true);
        llManage=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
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
                    // Example: 10 items are loaded, 5 rows are on screen and the first visible
                    // position is 5, so 5 + 5 = 10 >= 10 and page 2 is requested when maxPage is
                    // at least 2.
                    if (!isLoadding&&((visibleItem + pastVisivleItem)>= totalItem)) {
                        isLoadding = true;
                        if (page < maxPage) {
                            page += 1;
                            initData(page);
                        } else {
                            isLoadding = false;
                            ToastUtil.getShortToastByString(getActivity(),"暂无更多数据");
                        }

                    }
                }



            }
        });

        return view;
    }

    private void initData(int nPage)
    {

        // Sends page size "10" and empty strings for the last two parameters, which in the shop
        // goods list carry the shop id and the sort key.
        NetUtils.postRequest("https://api-release.example/app/goodsCollect/list",RequestParams.tokenAndpage(nPage,"10","",""),new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case Constant.NET_REQUEST_SUCCESS:
                        CollectBean collectBean= JSON.parseObject(msg.obj.toString(),CollectBean.class);
                        if(collectBean.getStatus()==Constant.RESULT_SUCCESS)
                        {

                            // Tests the field page, which equals nPage because every caller passes
                            // page. On a page 1 reply the old items are dropped, so a refresh does
                            // not show them twice.
                            if(page==1)goodList.clear();
                            goodList.addAll(collectBean.getBody().getDatas());
                            if(goodList.size()>0)
                            {
                                goodNoneIv.setVisibility(View.GONE);
                            }else goodNoneIv.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            // The page count comes as a string; a value that is not a plain number
                            // makes Integer.parseInt throw NumberFormatException.
                            maxPage=Integer.parseInt(collectBean.getBody().getMaxpage());
                            isLoadding=false;
                        }else {

                            VerificationCodeEntity ve = JSON.parseObject(msg.obj.toString(),VerificationCodeEntity.class);
                    ToastUtil.getLongToastByString(getContext(), ve.getBody().getMessage());
                            // A failed page is asked for again by the next scroll to the end.
                            page -= 1;
                            isLoadding=false;
                        }

                        break;
                    case Constant.NET_REQUEST_FAIL:
                        // A transport failure rolls page back as a server error does, and clears
                        // isLoadding so scrolling can retry.
                        page -= 1;
                        isLoadding=false;
                        break;


                }
            }
        });
    }
    public static CollectGoodFragment newInstance() {

        return new CollectGoodFragment();
    }


    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread, so the list and adapter
     * are changed on the thread that draws them.
     */
    public void onEventMainThread(EventBusUtils event) {

        int msg = event.getMsg();
        switch (msg) {
            // The current rows stay on screen until the page 1 reply arrives and replaces them.
            case EventBusUtils.COLLECTRESH:

                page=1;
                initData(page);
                break;
            // ISDELETE passes false and DELETE passes true to adapter.setState; both redraw every
            // row at once.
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
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
