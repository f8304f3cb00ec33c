/*
 * Shows the merchant's pay records as a paged list with pull-to-refresh and load-more. onCreate
 * wires the list listener and the back button, binds the adapter to mList and requests the first
 * page. initData posts the token, the current page and a page size of 20, and its handler either
 * replaces or extends mList. page and maxpage are shared between the listener and the handler:
 * refresh resets page to 1, load-more advances it only while another page exists, and each
 * nonempty response sets maxpage.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.BillListAdapter;
import com.briterel.mgmerchant.bean.PayListBean;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BillActivity extends BaseActivity{

    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.kongPv)
    ImageView kongPv;

    @ViewInject(R.id.listView)
    XListView mListView;

    private BillListAdapter mAdapter;
    /**
     * The adapter holds this same list instance, and the handler changes it in place before
     * calling notifyDataSetChanged, so the list must not be reassigned.
     */
    private List<PayListBean.BodyBean.DatasBean> mList = new ArrayList<>();

    private Activity mActivity;
    /**
     * A 1-based page index sent with every request. Refresh resets it and load-more advances it.
     */
    private int page = 1;
    /**
     * Stays 0 until the first nonempty response arrives, so a load-more before then always takes
     * the "no more data" branch.
     */
    private int maxpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titile_lv);
        x.view().inject(this);
        mActivity = this;
        centerTv.setText("账单");
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Setting page back to 1 makes the handler clear mList before adding rows, so
                // refresh replaces the list instead of appending to it.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Example: with page 2 and maxpage 3, 3<=3 holds and page 3 is fetched. At page 3,
                // 4<=3 fails, so the toast shows and no request is sent.
                if(page+1<=maxpage){
                    page++;
                    initData();
                }else{
                    ToastUtil.ToastInfo.getShortToast(mActivity,"暂无更多数据");
                    // No request is made on this path, so the footer spinner has to be stopped
                    // here.
                    mListView.stopLoadMore();
                }
            }
        });

        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new BillListAdapter(mActivity,mList,R.layout.item_bill);
        mListView.setAdapter(mAdapter);

        initData();
    }

    private void initData() {
        // The Handler is created on the main thread, so handleMessage runs there and may update
        // views directly.
        NetUtils.postRequest("https://api-release.shop.example/app/orders/PayList", RequestParams.getDataList(UserSp.getToken(),page,20), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Mlog.debug(msg.obj.toString());
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        PayListBean bean = JSON.parseObject(msg.obj.toString(), PayListBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            if(bean.getBody().getDatas().size()>0){
                                // Rows are cleared only for page 1, so every later page appends to
                                // what is already shown.
                                if(page==1){
                                    mList.clear();
                                }
                                // maxpage arrives as a string. Integer.parseInt throws
                                // NumberFormatException if it is not numeric.
                                maxpage=Integer.parseInt(bean.getBody().getMaxpage());
                                kongPv.setVisibility(View.GONE);
                                mList.addAll(bean.getBody().getDatas());
                                mAdapter.notifyDataSetChanged();
                            }else{
                                // An empty result on any page swaps the list for the empty-state
                                // image.
                                kongPv.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                // Both spinners are stopped after every message, successful or not, so whichever
                // gesture started the request is ended.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        });
    }

}
