/*
 * First step of an exchange request. It reads the order's goods and the orderId and orderSn
 * strings from the intent, sets every item's chosen count to "0", and lists the goods with
 * ExGoodAdapter for quantity entry. Confirm sums the count strings the beans hold at that moment.
 * If the total is positive, it forwards the same list and both identifiers to ExGoodNextActivity.
 * Otherwise it shows a prompt to choose a quantity.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.ExGoodAdapter;
import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExGoodActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.confirmTv)
    TextView mConfirmTv;

    private Activity mActivity;

    private List<BackGoodsBean> goodList;

    String orderId;
    @ViewInject(R.id.listView)
    ListView mListView;

    String orderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_goods);
        x.view().inject(this);
        mActivity = this;

        leftIv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        centerTv.setText("换货");

        // The caller must supply "goods". initView and onClick iterate this list without a null
        // check.
        goodList = (List<BackGoodsBean>) getIntent().getSerializableExtra("goods");
        orderId = getIntent().getStringExtra("orderId");
        orderSn = getIntent().getStringExtra("orderSn");

        initView();
    }


    /**
     * 将每个商品的输入数量置为0并显示列表
     */
    private void initView() {

        // Gives every bean a parseable count of zero, so the user starts with nothing selected and
        // the sum in onClick can read each entry.
        for (int i = 0; i < goodList.size(); i++) {
            goodList.get(i).setInputNumber("0");
        }

        ExGoodAdapter mAdapter = new ExGoodAdapter(mActivity, goodList, R.layout.item_backgood_item);
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmTv:
                int number = 0;
                for (int i = 0; i < goodList.size(); i++) {
                    // Every count must be an integer string or parseInt throws. For example,
                    // counts "0", "2" and "1" sum to 3 and pass the check. All "0" sums to 0 and
                    // shows the prompt instead.
                    number += Integer.parseInt(goodList.get(i).getInputNumber());
                }
                if (number <= 0) {
                    ToastUtil.getShortToastByString(mActivity, "请选择数量");
                } else {
                    Mlog.debug(orderSn + "MMM" + orderId);
                    Intent intent = new Intent(mActivity, ExGoodNextActivity.class);
                    // The cast is needed because putExtra takes a Serializable here. The next
                    // screen reads these counts as the exchange quantities. This activity is not
                    // finished, so going back returns to it with the choices still set.
                    intent.putExtra("goods", (Serializable) goodList);
                    intent.putExtra("orderSn", orderSn);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }
}
