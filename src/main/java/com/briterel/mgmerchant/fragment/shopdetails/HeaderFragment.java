/*
 * Shows a shop's goods as a vertical list that loads one more page each time the user scrolls to
 * its end. onCreateView resets the paging state, attaches an adapter over goodList and requests
 * page 1. A scroll listener then requests the next page while page is below maxPage. Replies reach
 * a Handler, which appends the items, stores maxPage and clears isLoadding, or undoes the page
 * increment on failure. The listener and the handler share page, maxPage, isLoadding and goodList
 * on the main thread.
 */
package com.briterel.mgmerchant.fragment.shopdetails;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.GoodDemoReAdapter;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.bean.ShopHeadBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HeaderFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private ImageView goodNoneIv;

    /**
     * Snapshot of the layout taken on each downward scroll: on-screen child count, adapter item
     * count and first visible position.
     */
    private int visibleItem;
    private int totalItem;
    private int pastVisivleItem;
    /**
     * Set when a scroll starts a page load and cleared by the handler, so more scrolls to the end
     * start nothing until the reply arrives.
     */
    private boolean isLoadding = false;

    /**
     * Page last requested. It goes up before a load and back down when that load fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful reply; it stays 0 until one arrives, so until then a
     * scroll to the end shows the no-more-data toast.
     */
    private int maxPage;
    /**
     * The adapter holds this same list, so pages are added to it in place and the object is never
     * replaced.
     */
    private List<GoodBeanDemo> goodList = new ArrayList<>();
    private GoodDemoReAdapter adapter;
    private LinearLayoutManager llManage;

    private String mShopId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shop_header,container,false);
        // Needs the bundle set by newInstance; a fragment made with the bare constructor has null
        // arguments here.
        mShopId = getArguments().getString("shopId");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The pager drops this view when its page is two away; a new view starts again at page 1.
        page = 1;
        // goodList outlives the view, so the old pages are dropped before the new adapter shows
        // it.
        goodList.clear();
        adapter = new GoodDemoReAdapter(getActivity(),goodList);
        mRecyclerView.setAdapter(adapter);
        // Page 1 is requested directly, without setting isLoadding.
        initData(page);

        goodNoneIv = (ImageView) view.findViewById(R.id.goodNoneIv);

        mRecyclerView.setHasFixedSize(true);
        llManage = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(llManage);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    totalItem = llManage.getItemCount();
                    visibleItem = llManage.getChildCount();
                    pastVisivleItem = llManage.findFirstVisibleItemPosition();
                    // Example: 10 items loaded, 4 on screen, first visible at position 6; 6 + 4 >=
                    // 10 means the last item is showing, so a load starts.
                    if (!isLoadding && (visibleItem + pastVisivleItem >= totalItem)) {
                        isLoadding = true;
                        // With page 3 and maxPage 3 no request is made; the flag is cleared at
                        // once so a later scroll checks again.
                        if (page < maxPage) {
                            page++;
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
        // The Handler is built on the calling main thread, so handleMessage runs there and can
        // touch views and the paging fields without locks.
        NetUtils.postRequest("https://api-release.shop.example/app/supplier/detail", RequestParams.tokenAndpage(nPage, "10", mShopId, ""), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        ShopHeadBean shopHeadBean = JSON.parseObject(msg.obj.toString(), ShopHeadBean.class);
                        // On any other status the reply carries an error message, read again below
                        // as a VerificationCodeEntity.
                        if (shopHeadBean.getStatus()==Constant.RESULT_SUCCESS) {
                            goodList.addAll(shopHeadBean.getBody().getDatas());
                            // The empty image shows only while no page so far has returned any
                            // item.
                            if (goodList.size()>0){
                                goodNoneIv.setVisibility(View.GONE);
                            } else {
                                goodNoneIv.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            // maxpage arrives as a string; Integer.parseInt throws
                            // NumberFormatException if it is not a decimal integer.
                            maxPage = Integer.parseInt(shopHeadBean.getBody().getMaxpage());
                            isLoadding = false;
                        }else {
                            VerificationCodeEntity ve = JSON.parseObject(msg.obj.toString(),VerificationCodeEntity.class);
                            ToastUtil.getLongToastByString(getContext(),ve.getBody().getMessage());
                            // A failed page is asked for again by the next scroll to the end.
                            page--;
                            isLoadding = false;
                        }
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        // If the first request fails, page becomes 0 and the next scroll-triggered
                        // load asks for page 1 again.
                        page--;
                        isLoadding = false;
                        break;
                }
            }
        });
    }


    /**
     * Stores shopId in the arguments bundle, which the framework keeps when it recreates the
     * fragment, and which onCreateView reads back.
     */
    public static HeaderFragment newInstance(String shopId) {
        HeaderFragment tabFragment = new HeaderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId",shopId);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }
}
