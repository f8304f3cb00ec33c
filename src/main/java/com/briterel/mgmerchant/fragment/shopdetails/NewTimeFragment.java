/*
 * Shows a shop's newest goods in a vertical list, using the same layout as the paged goods tab but
 * with one request and no paging. onCreateView reads the shop id from the bundle set by
 * newInstance, sets the layout manager and calls initData. The adapter is attached only when the
 * reply arrives with a success status. Any other status, or a message with another what value,
 * leaves the list with no adapter.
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
import com.briterel.mgmerchant.adapter.ShopTimeGoodAdapter;
import com.briterel.mgmerchant.bean.ShopTimeBean;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;

public class NewTimeFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private ImageView goodNoneIv;
    private String mShopId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shop_header,container,false);
        // getArguments() is null unless the fragment was made through newInstance.
        mShopId = getArguments().getString("shopId");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        goodNoneIv = (ImageView) view.findViewById(R.id.goodNoneIv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        initData();
        return view;
    }

    private void initData(){
        // Only page 1 is ever asked for. The Handler is made on the main thread, so setting the
        // adapter in handleMessage happens there.
        NetUtils.postRequest("https://api-release.shop.example/app/supplier/newGoods", RequestParams.tokenAndpage(1, "1", mShopId, ""), new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        ShopTimeBean timeBean = JSON.parseObject(msg.obj.toString(),ShopTimeBean.class);
                        if (timeBean.getStatus()==Constant.RESULT_SUCCESS) {
                            // A new adapter is built over the reply's list and replaces any
                            // earlier one; nothing is appended.
                            ShopTimeGoodAdapter goodAdapter = new ShopTimeGoodAdapter(getActivity(),timeBean.getBody().getDatas());
                            mRecyclerView.setAdapter(goodAdapter);
                        }
                        break;
                }
            }
        });
    }
    /**
     * Puts shopId in the arguments bundle so it survives the framework recreating the fragment.
     */
    public static NewTimeFragment newInstance(String shopId) {
        NewTimeFragment tabFragment = new NewTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId",shopId);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }
}
