/*
 * Shows a vertical list of goods recommended for one goods id. newInstance stores the id in the
 * arguments, and onCreateView reads it back, binds a RecyclerView to an adapter over mGoodList and
 * then calls initView. initView posts the user token and the id, and a main-thread Handler refills
 * that same list from the response.
 */
package com.briterel.mgmerchant.fragment;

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

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.GoodDemoReAdapter;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.ShopHeadBean;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TuiJianFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private GoodDemoReAdapter shopAdapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and never reassigned. The
     * adapter shows new rows only after notifyDataSetChanged.
     */
    List<GoodBeanDemo> mGoodList = new ArrayList<>();
    private String goodsId;

    /**
     * The "goodId" key must match the one read in onCreateView.
     */
    public static TuiJianFragment newInstance(String goodId) {
        TuiJianFragment fragment = new TuiJianFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodId", goodId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_good_tui, null);
        // Needs the arguments set by newInstance; a fragment built without them throws here.
        goodsId = getArguments().getString("goodId");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        shopAdapter = new GoodDemoReAdapter(getActivity(), mGoodList);
        LinearLayoutManager llManage = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(llManage);
        mRecyclerView.setAdapter(shopAdapter);
        // Called last so the adapter already exists when the response arrives.
        initView();
        return view;
    }

    private void initView() {
        NetUtils.postRequest("https://api-release.shop.example/app/goods/recommend", RequestParams.goodsView(UserSp.getToken(),goodsId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only 301 is handled. Status 200 replaces the list with the returned goods, and
                    // any other status shows the message from the failure body.
                    case Constant.NET_REQUEST_SUCCESS:
                        ShopHeadBean goodsBean = JSON.parseObject(msg.obj.toString(), ShopHeadBean.class);
                        if (goodsBean.getStatus() == Constant.RESULT_SUCCESS) {
                            // An empty result leaves the current rows as they are instead of
                            // clearing them.
                            if (goodsBean.getBody().getDatas().size() != 0) {
                                mGoodList.clear();
                                mGoodList.addAll(goodsBean.getBody().getDatas());
                                shopAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // The same response text is parsed a second time, in the failure
                            // shape, to read its message.
                            OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                            ToastUtil.getShortToastByString(getActivity(),failEntity.getBody().getMessage());
                        }
                        break;
                }
            }
        });
    }
}
