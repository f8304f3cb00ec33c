/*
 * Shows goods matching a search key, optionally limited to one shop, in a list that loads 20 items
 * per page. initView wires the adapter and a scroll listener, then requests page 1. Scrolling down
 * to the last item requests the next page until maxPage is reached. The isLoadding flag keeps a
 * second request from starting while one is in flight. Each response appends to mGoodList,
 * clearing it first when page is 1, and a failure rolls page back so the next scroll retries.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.GoodDemoReAdapter;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.bean.HomeRecommentBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.search_lv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.common_title_center_name)
    TextView centerTitle;
    @ViewInject(R.id.common_title_left_icon)
    ImageView leftBack;

    private GoodDemoReAdapter adapter;
    private Activity mActivity;
    private List<GoodBeanDemo> mGoodList = new ArrayList<>();
    private boolean isLoadding = false;
    /**
     * page is the last page requested; maxPage stays 0 until the first successful response, so
     * scrolling before then reports no more data.
     */
    private int page = 1,maxPage;
    private String searchKey;
    private String mShopId;
    /**
     * Scratch values for the scroll listener's end-of-list test.
     */
    private int visibleItem,pastVisivleItem,totalItem;
    private LinearLayoutManager llManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        x.view().inject(this);
        // getExtras() must not be null here, so the launching intent has to carry extras.
        searchKey = getIntent().getExtras().getString("search_key");
        mShopId = getIntent().getStringExtra("shopId");
        mActivity=this;
        // A missing shopId becomes "" so the search request always gets a string.
        if (mShopId==null) mShopId="";
        initView();
    }


    private void initView(){
        centerTitle.setText(searchKey);
        centerTitle.setTextColor(Color.BLACK);
        leftBack.setImageResource(R.mipmap.iconfont_return);
        leftBack.setOnClickListener(this);
        adapter = new GoodDemoReAdapter(mActivity, mGoodList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        llManage = new LinearLayoutManager(mActivity ,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(llManage);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (dy > 0) can trigger loading.
                if (dy>0){
                    totalItem=llManage.getItemCount();
                    visibleItem=llManage.getChildCount();
                    pastVisivleItem=llManage.findFirstVisibleItemPosition();
                    // The end is reached when first visible position plus visible children covers
                    // the total; for example 14 + 6 >= 20 triggers a load.
                    if (!isLoadding && (visibleItem+pastVisivleItem)>=totalItem){
                        isLoadding = true;
                        // page is incremented before the request; with page 3 and maxPage 3 no
                        // request is made and isLoadding is cleared again.
                        if (page<maxPage){
                            page++;
                            initData(page);
                        }else {
                            isLoadding = false;
                            ToastUtil.getShortToastByString(mActivity ,"暂无更多数据");
                        }
                    }

                }
            }
        });

        initData(page);

    }

    private void initData(int nPage){
        // Page number and the fixed page size "20" are sent as strings.
        NetUtils.postRequest("https://api.shop.example/app/goods/search", RequestParams.search(UserSp.getToken() ,"" +
                                                                       nPage,"20",searchKey,mShopId),
                                                            new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case Constant.NET_REQUEST_SUCCESS:
                        HomeRecommentBean bean = JSON.parseObject(msg.obj.toString(), HomeRecommentBean.class);
                        if (bean.getStatus()==Constant.RESULT_SUCCESS){
                            // This checks the field page, not nPage, so the list is cleared only
                            // while page is 1.
                            if (page ==1){
                                mGoodList.clear();
                            }
                            List<GoodBeanDemo> goodList = bean.getBody().getDatas();
                            mGoodList.addAll(goodList);
                            adapter.notifyDataSetChanged();
                            isLoadding = false;
                            // maxPage comes from a string in the reply; Integer.parseInt throws if
                            // it is not a number.
                            maxPage = Integer.parseInt(bean.getBody().getMaxpage());
                        }else {
                            //这一页没有加载: 下次滑动再加载它
                            isLoadding = false;
                            // Rolls page back to the last loaded one, never below 1; a failed page
                            // 3 sets page to 2, so the next scroll asks for 3 again.
                            page = Math.max(1, nPage - 1);
                            VerificationCodeEntity ve = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                            ToastUtil.getLongToastByString(mActivity ,ve.getBody().getMessage());
                        }
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        // A network failure clears the flag and rolls back the same way, without a
                        // message.
                        isLoadding = false;
                        page = Math.max(1, nPage - 1);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_left_icon:
                finish();
                break;
        }
    }
}
