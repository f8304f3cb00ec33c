/*
 * Shows a paged list of system messages fetched from the server and lets the user clear them.
 * onCreate sets up the title bar and the XListView, then makes the first load. Pull-to-refresh
 * resets page to 1, and load-more advances page only while it stays within maxPage. Both of these
 * paths, the first load and a successful clear all go through initData. initData replaces or
 * appends to mList, which is the same list instance the MessageAdapter was built over. maxPage
 * comes from each successful non-empty response, so load-more can only advance after at least one
 * page has arrived.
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
import com.briterel.mgmerchant.adapter.MessageAdapter;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.MessageBean;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftPv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.rightTv)
    TextView rightTv;
    @ViewInject(R.id.listView)
    XListView mListView;
    @ViewInject(R.id.kongPv)
    ImageView kongPv;
    /**
     * Backing list handed to MessageAdapter in onCreate; it is changed in place with clear and
     * addAll so the adapter keeps seeing the same instance.
     */
    private List<MessageBean.BodyBean.DatasBean> mList = new ArrayList<>();
    private Activity mActivity;
    private MessageAdapter mAdapter;
    /**
     * 1-based page requested by the next initData call; changed only by refresh, load-more and a
     * successful clear.
     */
    private int page = 1;
    /**
     * Page count from the last successful non-empty response. It stays 0 before that, so an early
     * load-more sees 2 <= 0 fail and only shows the toast.
     */
    private int maxPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titile_lv);
        x.view().inject(this);
        mActivity = this;
        centerTv.setText("系统消息");
        leftPv.setOnClickListener(this);
        rightTv.setText("清空");
        rightTv.setOnClickListener(this);
        mAdapter = new MessageAdapter(mActivity, mList, R.layout.item_pur_message);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Example: at page 2 with maxPage 3, the check 3 <= 3 passes and page 3 is
                // fetched; at page 3 the check fails and the footer is stopped without a request.
                if (page + 1 <= maxPage) {
                    page++;
                    initData();
                } else {
                    ToastUtil.getShortToastByString(mActivity, "暂无更多数据");
                    // No request is made on this path, so the footer must be stopped here rather
                    // than in initData's handler.
                    mListView.stopLoadMore();
                }
            }
        });
        initData();
    }


    private void initData() {
        // Asks for page `page` with 10 items per page, sending the stored token; the reply is
        // handled on the Handler created here.
        NetUtils.postRequest("https://api.merchant.example/app/information/list", RequestParams.getDataList(UserSp.getToken(), page, 10), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        MessageBean bean = JSON.parseObject(msg.obj.toString(), MessageBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            if (bean.getBody().getDatas().size() > 0) {
                                // Page 1 replaces the list so a refresh or a reload after clearing
                                // does not duplicate entries; later pages append.
                                if (page == 1) {
                                    mList.clear();
                                }
                                mList.addAll(bean.getBody().getDatas());
                                mAdapter.notifyDataSetChanged();
                                // maxpage arrives as a string and is parsed again after every
                                // non-empty page.
                                maxPage = Integer.parseInt(bean.getBody().getMaxpage());
                            } else {
                                // An empty page swaps the list for the kongPv image; a non-success
                                // status leaves mList and the views as they were.
                                kongPv.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                // Runs for every message type, failures included, so the refresh header and
                // load-more footer stop after each request.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.rightTv:
                clearInformation();
                break;
        }
    }

    //清空资讯
    private void clearInformation() {
        // The check counts only locally loaded items, so with nothing loaded no dialog or request
        // is made.
        if (mList.size() == 0) {
            ToastUtil.getShortToastByString(mActivity, "系统消息已经为空");
        } else {
            DialogUtils.deleteDemo(mActivity, "确认清空系统消息？", "确定", new DialogUtils.ShareTypeCallback() {
                @Override
                public void getShareType(String shareType) {
                    // Runs after the user confirms the dialog; the request carries only the token.
                    NetUtils.postRequest("https://api.merchant.example/app/information/clear", RequestParams.startAd(UserSp.getToken()), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case Constant.NET_REQUEST_SUCCESS:
                                    LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                                    if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                        ToastUtil.getShortToastByString(mActivity, "清空信息成功");
                                        // Reloads from page 1 so the server's cleared state
                                        // replaces the contents of mList.
                                        page = 1;
                                        initData();
                                    } else {
                                        // On a non-success status the same response text is parsed
                                        // again as OrderFailEntity to read the server's message
                                        // for the toast.
                                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                        ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());
                                    }
                                    break;
                            }
                        }
                    });
                }
            });

        }
    }
}
