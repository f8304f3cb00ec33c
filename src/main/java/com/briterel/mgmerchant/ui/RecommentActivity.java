/*
 * Shows recommended goods, fetched page by page from the home-recommend endpoint, in a list that
 * switches between a two-column staggered grid and a single-column list. initView sets up the
 * title bar, the adapter, and the pull-to-refresh and load-more listeners, then loads page 1.
 * initData posts the request, and its Handler clears goodListBean on page 1 or appends to it on
 * later pages. The page and maxPage fields are shared by the listeners and the handler: page is
 * advanced before a request and stepped back when a later page fails, while maxPage from the last
 * good response decides whether load-more asks again. isSelect records the current layout; the
 * title's right icon toggles it and the handler reapplies it after every load.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.GoodRecycleAdapter;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.bean.HomeRecommentBean;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.FastClickUtil;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RecommentActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity;
    @ViewInject(R.id.loadRlvGood)
    LoadMoreRecyclerView mLoadRlvGood;
    private GoodRecycleAdapter adapter;
    /**
     * The same list object is passed to the adapter in initView, and the handler clears and
     * appends to it in place rather than replacing it.
     */
    List<GoodBeanDemo> goodListBean = new ArrayList<>();
    @ViewInject(R.id.goodSwl)
    SwipeRefreshLayout mGoodSwl;
    @ViewInject(R.id.goodNone)
    ImageView mGoodNone;
    /**
     * The 1-based page last requested; the handler reads this field, not initData's argument, to
     * decide whether to clear.
     */
    int page = 1;
    @ViewInject(R.id.common_title_center_name)
    TextView centerName;
    @ViewInject(R.id.common_title_left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.common_title_right_icon)
    ImageView rightIcon;
    /**
     * false means the two-column staggered grid with array_2_icon; true means the linear list with
     * array_1_icon.
     */
    private boolean isSelect;
    /**
     * Stays 0 until the first good response, so a load-more before then shows the no-more toast,
     * because 1 < 0 is false.
     */
    int maxPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment);
        x.view().inject(this);
        mActivity=this;
        initView();
    }

    private void initView() {
        centerName.setText("推荐更多");
        mLoadRlvGood.setHasFixedSize(true);

        leftIcon.setImageResource(R.mipmap.iconfont_return);
        leftIcon.setOnClickListener(this);

        // The icon is forced to 60 by 60 pixels here and again on every toggle in onClick.
        ViewGroup.LayoutParams params = rightIcon.getLayoutParams();
        params.height=60;
        params.width=60;
        rightIcon.setLayoutParams(params);

        rightIcon.setImageResource(R.mipmap.array_2_icon);
        rightIcon.setOnClickListener(this);

        adapter = new GoodRecycleAdapter(mActivity,goodListBean);
        mLoadRlvGood.setAdapter(adapter);
        // The list starts in the grid layout, which matches isSelect's initial false.
        mLoadRlvGood.switchLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
        mLoadRlvGood.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while a refresh runs consumes touches, so the list can't be
                // scrolled into load-more during a refresh.
                return mGoodSwl.isRefreshing();
            }
        });
        //recycleView的滑动监听 SwipeRefreshLayout
        mGoodSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh that comes too soon after the previous one is dropped, and only the
                // spinner is hidden.
                if(FastClickUtil.isFastClick()){
                    mGoodSwl.setRefreshing(false);
                }else{
                    page = 1;
                    initData(page);
                    // The spinner is hidden as soon as the asynchronous request is sent, not when
                    // its response arrives.
                    mGoodSwl.setRefreshing(false);
                }
            }
        });

        mLoadRlvGood.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Mlog.debug("PP");
                // For example, with maxPage 3, pages 2 and 3 are requested in turn; at page 3 the
                // toast shows and load-more is reported finished with nothing more.
                if(page<maxPage) {
                    page++;
                    initData(page);
                }else {
                    showText("暂无更多商品");
                    mLoadRlvGood.notifyMoreFinish(false);
                }
            }
        });

        initData(page);
    }

    /**
     * getPage is only sent to the server, so callers must set page before calling.
     */
    private void initData(int getPage) {
        NetUtils.postRequest("https://api.merchant.example/app/goods/homeRecommend",
                RequestParams.homeRecommend(getPage), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // Message code 301 fills the list; any other code leaves it as it is.
                    case Constant.NET_REQUEST_SUCCESS:
                        // Clearing only on page 1 makes a refresh replace the list while later
                        // pages append.
                        if(page==1){
                            goodListBean.clear();
                        }
                        List<GoodBeanDemo> goodList = JSON.parseObject(msg.obj.toString(), HomeRecommentBean.class).getBody().getDatas();
                        // maxpage arrives as a string and is parsed to an int; the body is parsed
                        // a second time to read it.
                        maxPage= Integer.parseInt(JSON.parseObject(msg.obj.toString(),HomeRecommentBean.class).getBody().getMaxpage());

                        // For example, page 2 with maxPage 3 gives true, and page 3 gives false.
                        boolean more=page+1<=maxPage?true:false;
                        goodListBean.addAll(goodList);
                        mLoadRlvGood.notifyMoreFinish(more);
                        // No adapter notify call is made here; reinstalling the layout manager for
                        // the current mode is the only view update besides notifyMoreFinish.
                        if(isSelect){
                            mLoadRlvGood.switchLayoutManager(new LinearLayoutManager(mActivity));
                        }else{
                            mLoadRlvGood.switchLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
                        }

                        break;
                    default:
                        // A failed load-more is asked for again at the next scroll to the end.
                        if (page > 1) {
                            // Page 1 is never stepped back, so a failed first load or refresh
                            // stays on page 1.
                            page--;
                        }
                        mLoadRlvGood.notifyMoreFinish(true);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_title_left_icon:
                finish();
                break;
            case R.id.common_title_right_icon:
                // Taps in quick succession are ignored so one gesture can't flip the layout twice.
                if(!FastClickUtil.isFastClick()){
                    if(isSelect){
                        ViewGroup.LayoutParams params = rightIcon.getLayoutParams();
                        params.height=60;
                        params.width=60;
                        rightIcon.setLayoutParams(params);

                        rightIcon.setImageResource(R.mipmap.array_2_icon);
                        mLoadRlvGood.switchLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
                    }else{
                        ViewGroup.LayoutParams params = rightIcon.getLayoutParams();
                        params.height=60;
                        params.width=60;
                        rightIcon.setLayoutParams(params);

                        rightIcon.setImageResource(R.mipmap.array_1_icon);
                        mLoadRlvGood.switchLayoutManager(new LinearLayoutManager(mActivity));
                    }
                  // The flag flips after the switch, so the next tap goes the other way.
                  isSelect=isSelect?false:true;
                }
                break;
        }
    }
}
