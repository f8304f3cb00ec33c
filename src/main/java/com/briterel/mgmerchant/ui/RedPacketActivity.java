/*
 * Lists the user's coupons for a supplier page by page in a pull-to-refresh XListView and hands
 * the tapped coupon back to the caller through setResult. onCreate reads the supplier id, order
 * amount, shop position and type from the intent extras, builds the adapter over mList and the
 * listeners, then calls initView, which performs the network fetch. The handler replaces the list
 * on page 1, appends on later pages and updates maxPage, and it stops both the refresh and
 * load-more indicators after any response. A tap checks the coupon's minimum against the order
 * amount and rejects type "2"; otherwise it finishes with result code 306 plus supplier and shop
 * fields, or 123 when type is "pingtai".
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.RedPacketAdapter;
import com.briterel.mgmerchant.bean.BoundsListEntity;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RedPacketActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    private Activity mActivity;
    @ViewInject(R.id.nonePv)
    ImageView mNonePv;
    @ViewInject(R.id.listView)
    XListView mListView;
    private List<BoundsListEntity> mList;
    private RedPacketAdapter mAdapter;
    private int page = 1;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    /**
     * Defaults to an empty string unless the extras supply it, and is sent with every request.
     */
    private String supplierId = "";
    /**
     * Kept as a string and parsed to a float only when a coupon is tapped.
     */
    private String orderMoney;
    /**
     * The shop position, passed back unchanged in the 306 result.
     */
    private int maxPage, location;
    /**
     * "pingtai" selects result code 123 without supplier fields; any other value selects 306.
     */
    private String type;

    @Nullable
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_red_packet);
        x.view().inject(this);

        leftIv.setOnClickListener(this);
        mActivity = this;
        // Without extras, supplierId stays empty and orderMoney and type stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            supplierId = bundle.getString("use_bound_supplier_id");
            orderMoney = bundle.getString("current_order_money");
            location = bundle.getInt("current_shop_location");
            type = bundle.getString("type");
        }
        centerTv.setText("优惠券");
        mList = new ArrayList<>();
        mAdapter = new RedPacketAdapter(mActivity, mList, R.layout.item_redpacket);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the handler clear mList before adding the fresh
                // results.
                page = 1;
                initView();
            }

            @Override
            public void onLoadMore() {
                // For example, with maxPage 2, page 1 moves to 2; at page 2, 3 <= 2 fails, so the
                // toast shows and loading stops.
                if (page + 1 <= maxPage) {
                    page++;
                    initView();
                } else {
                    ToastUtil.ToastInfo.getShortToast(mActivity, "暂无更多优惠券");
                    mListView.stopLoadMore();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                // the list view has a header row, so shift to the data index
                posi = posi - 1;
                // The coupon is usable only when its minimum is at most the order amount; for
                // example, a minimum of 100 against an order of 80 goes to the toast that shows
                // the limit.
                Float  minMoney=Float.parseFloat(mList.get(posi).getMin_goods_amount());
                if (  minMoney <= Float.parseFloat(orderMoney)) {
                    // A coupon of type "2" is treated as expired and isn't returned.
                    if (mList.get(posi).getType().equals("2")) {
                        ToastUtil.getShortToastByString(mActivity, "优惠券过期");
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("use_bound_id", mList.get(posi).getBonus_id());
                        bundle.putString("use_bound_money", mList.get(posi).getType_money());
                        Mlog.debug(mList.get(posi).getType_money()+"LLL"+posi);
                        // The display text joins the supplier name, the amount and the coupon
                        // label.
                        bundle.putString("boundInfo", mList.get(posi).getSupplier_name() + mList.get(posi).getType_money() + "优惠券");
                        if (!type.equals("pingtai")) {
                            bundle.putString("supplier_id", supplierId);
                            bundle.putInt("current_shop_location", location);
                            intent.putExtras(bundle);
                            setResult(306, intent);
                        } else {
                            intent.putExtras(bundle);
                            setResult(123, intent);
                        }

                        // finish comes after setResult, so the caller receives the chosen code and
                        // extras.
                        finish();
                    }
                } else {
                    ToastUtil.getShortToastByString(mActivity, "当前优惠券使用最低限额" + mList.get(posi).getMin_goods_amount());
                }

            }
        });

        initView();
    }

    /**
     * Requests the current page with the stored token, supplierId, and the page number as a
     * string.
     */
    private void initView() {
        String token = UserSp.getToken();
        NetUtils.postRequest("https://api.merchant.example/app/bonus/listNew",
                RequestParams.getBonusList(token, supplierId, page + ""), new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        try {
                            JSONObject object = new JSONObject(msg.obj.toString());

                            // org.json is used to reach body.datas, and that array is then
                            // re-parsed by fastjson into entities.
                            List<BoundsListEntity> boundList = JSON.parseArray(object.getJSONObject("body").getJSONArray("datas").toString(), BoundsListEntity.class);
                            // maxPage is updated only when the page has items; an empty later page
                            // leaves the list as it is.
                            if (boundList.size() > 0) {
                                if (page == 1) {
                                    mList.clear();
                                }
                                maxPage = Integer.valueOf(object.getJSONObject("body").getString("maxpage"));
                                mList.addAll(boundList);
                                mAdapter.notifyDataSetChanged();

                            } else {
                                if (page == 1) {
                                    // An empty first page swaps the list for the placeholder
                                    // image.
                                    mNonePv.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the list keeps its old contents.
                            e.printStackTrace();
                        }
                        break;
                }

                // These run after the switch, so both indicators stop on success, on an error code
                // and on a parse failure.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                finish();
                break;
        }

    }
}
