/*
 * Shows one shop's goods as a vertical list, loaded page by page from a server post, with controls
 * that change the sort order. newInstance puts the shop id into the arguments, and onCreateView
 * reads it, wires up the sort controls and the list, and requests page 1. A scroll listener asks
 * for the next page once the end of the list is on screen and page is below maxPage. initData's
 * handler appends each reply to goodList, stores maxPage and clears isLoadding, which stops a
 * second request from starting meanwhile. onClick switches mSort, empties the list and starts
 * again from page 1.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.GoodDemoReAdapter;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.bean.ShopHeadBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Passed to the adapter's constructor; every change to it is followed by
     * adapter.notifyDataSetChanged so the rows redraw.
     */
    private List<GoodBeanDemo> goodList = new ArrayList<>();
    private GoodDemoReAdapter adapter;
    private ImageView goodNoneIv;
    /**
     * Number of the last page requested. The scroll listener raises it, each sort change sets it
     * back to 1, and a failed request lowers it again.
     */
    private int page = 1;
    /**
     * Set just before a scroll-triggered request and cleared in every reply branch, so repeated
     * scroll callbacks near the end start no second request while one is pending.
     */
    private boolean isLoadding = false;
    private LinearLayoutManager llManage;
    private int visibleItem;
    private int pastVisivleItem;
    private int totalItem;
    /**
     * Stays 0 until the first successful reply, so a downward scroll before then finds 1 < 0 false
     * and shows the no-more-data toast instead of loading.
     */
    private int maxPage;
    private String mShopId;
    private ImageView sortIv;
    private TextView timeTv, volumeTv, priceTv;
    private RelativeLayout mSortRl;
    private String mSort = "1"; //1为最新，2为销量
    /**
     * True means the next tap on the price control picks "4". The time and volume controls reset
     * it to true, so price sorting starts from "4" again after either of them.
     */
    private boolean flag = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_shop, container, false);
        mShopId = getArguments().getString("shopId");
        sortIv = (ImageView) view.findViewById(R.id.sortIv);
        timeTv = (TextView) view.findViewById(R.id.timeTv);
        volumeTv = (TextView) view.findViewById(R.id.volumeTv);
        priceTv = (TextView) view.findViewById(R.id.priceTv);
        mSortRl = (RelativeLayout) view.findViewById(R.id.sortRl);
        goodNoneIv = (ImageView) view.findViewById(R.id.goodNoneIv);
        timeTv.setOnClickListener(this);
        volumeTv.setOnClickListener(this);
        mSortRl.setOnClickListener(this);
        mRecyclerView = (RecyclerView)
                view.findViewById(R.id.id_stickynavlayout_innerscrollview);

        mRecyclerView.setHasFixedSize(true);
        llManage = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llManage);
        adapter = new GoodDemoReAdapter(getActivity(), goodList);
        mRecyclerView.setAdapter(adapter);
        // Highlights the time label at start, matching the default mSort of "1".
        timeTv.setTextColor(getResources().getColor(R.color.color_font_price));
        initData(page);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can trigger loading.
                if (dy > 0) {
                    //是最后一个可见的ITEM时才加载
                    totalItem = llManage.getItemCount();
                    visibleItem = llManage.getChildCount();
                    pastVisivleItem = llManage.findFirstVisibleItemPosition();
                    // Example: 6 items are loaded, 4 rows are on screen and the first visible
                    // position is 2, so 4 + 2 = 6 >= 6 and page 2 is requested if maxPage allows
                    // it.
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


    /**
     * Posts the page number, page size "6", shop id and current sort key; the Handler is created
     * on the calling thread, so the reply runs there; a failed request gives its page back.
     */
    private void initData(int npage) {

        NetUtils.postRequest("https://api-release.example/app/supplier/supplierGoods", RequestParams.tokenAndpage(npage, "6", mShopId, mSort), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:

                        // The reply text is first parsed as a ShopHeadBean. When its status is not
                        // RESULT_SUCCESS, the same text is parsed again as a
                        // VerificationCodeEntity to show the server's message.
                        ShopHeadBean shopHeadBean = JSON.parseObject(msg.obj.toString(), ShopHeadBean.class);
                        if (shopHeadBean.getStatus() == Constant.RESULT_SUCCESS) {

                            // Items are only appended here; a sort change empties goodList itself
                            // before it asks for page 1.
                            goodList.addAll(shopHeadBean.getBody().getDatas());
                            // The placeholder depends on the whole accumulated list, so it shows
                            // only when no page loaded so far has held any goods.
                            if (goodList.size() > 0) {
                                goodNoneIv.setVisibility(View.GONE);
                            } else {
                                goodNoneIv.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            // maxPage arrives as a string; Integer.parseInt throws
                            // NumberFormatException if it is not a plain number.
                            maxPage = Integer.parseInt(shopHeadBean.getBody().getMaxpage());
                            isLoadding = false;

                        } else {
                            VerificationCodeEntity ve = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                            ToastUtil.getLongToastByString(getContext(), ve.getBody().getMessage());
                            // A failed page is asked for again by the next scroll to the end.
                            page -= 1;
                            isLoadding = false;
                        }
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        // A transport failure rolls page back just as a server error does, and
                        // clears isLoadding so a later scroll can try again.
                        page -= 1;
                        isLoadding = false;
                        break;
                }
            }
        });
    }


    /**
     * Keeps the shop id in the arguments Bundle, which onCreateView reads back; arguments are kept
     * when the system recreates the fragment.
     */
    public static AllFragment newInstance(String shopId) {

        AllFragment tabFragment = new AllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Each sort control colours its own label with color_font_price and the other two with
            // color_bg. It then empties the list and notifies the adapter before asking for page 1
            // under the new mSort, so items in the old order do not stay on screen.
            case R.id.timeTv:
                flag = true;
                timeTv.setTextColor(getResources().getColor(R.color.color_font_price));
                volumeTv.setTextColor(getResources().getColor(R.color.color_bg));
                priceTv.setTextColor(getResources().getColor(R.color.color_bg));
                sortIv.setImageResource(R.mipmap.price_3_icon);
                goodList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                mSort = "1";
                initData(page);

                break;

            case R.id.volumeTv:
                flag = true;
                sortIv.setImageResource(R.mipmap.price_3_icon);
                volumeTv.setTextColor(getResources().getColor(R.color.color_font_price));
                timeTv.setTextColor(getResources().getColor(R.color.color_bg));
                priceTv.setTextColor(getResources().getColor(R.color.color_bg));
                goodList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                mSort = "2";

                initData(page);
                break;

            // Repeated price taps alternate. After a time or volume tap, flag is true, so the
            // first tap sends "4" with price_1_icon and sets flag false. The second tap sends "5"
            // with price_2_icon and sets flag true, and so on.
            case R.id.sortRl:
                Mlog.debug("PPPPPPP");
                goodList.clear();
                adapter.notifyDataSetChanged();
                // 价格排序在 "4" 与 "5" 之间切换
                if (flag) {
                    sortIv.setImageResource(R.mipmap.price_1_icon);
                    mSort = "4";
                    flag = false;
                } else {
                    sortIv.setImageResource(R.mipmap.price_2_icon);
                    mSort = "5";
                    flag = true;
                }

                priceTv.setTextColor(getResources().getColor(R.color.color_font_price));
                volumeTv.setTextColor(getResources().getColor(R.color.color_bg));
                timeTv.setTextColor(getResources().getColor(R.color.color_bg));
                page = 1;
                initData(page);

                break;

        }
    }
}
