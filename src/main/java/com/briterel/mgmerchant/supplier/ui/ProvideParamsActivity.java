/*
 * Lets the user pick values for one named attribute of a goods type and hands the choice back
 * through EventBus. The intent supplies the attribute name, which is also the title, along with
 * the goods type and the caller's row position. initData posts the goods type and, when the
 * response arrives, adds a CheckBox to the FlowLayout for each value of the attribute whose name
 * matches. selectParams keeps one slot per value: "value|" when checked and "" when unchecked.
 * Confirming joins the non-empty slots in value order, posts CartEvent type "8" with them and
 * closes.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.supplier.bean.GoodProviderAttrEntity;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 商品填写属性
 */
public class ProvideParamsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.leftIv)
    ImageView leftIv;

    @ViewInject(R.id.centerTv)
    TextView centerTv;

    @ViewInject(R.id.confirmBt)
    Button mConfirmBt;

    @ViewInject(R.id.paramsFl)
    FlowLayout mParamsFl;

    private Activity mActivity;

    private String attrName;
    /**
     * Set only when the response contains an attribute named attrName; while it is empty,
     * confirming shows a toast instead of closing.
     */
    private String attr_id;
    /**
     * Slot j belongs to the j-th checkbox and holds either "" or that value followed by "|".
     */
    private ArrayList<String> selectParams = new ArrayList<>();
    private String goodType;
    /**
     * The caller's row index, passed back unchanged in the result event.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provide_params);
        x.view().inject(this);

        initView();
    }

    private void initView() {
        mActivity = this;
        leftIv.setOnClickListener(this);
        mConfirmBt.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            attrName = bundle.getString("type");
            goodType = bundle.getString("goodType");
            // getInt returns 0 when the key is absent, so a missing position maps to row 0.
            position = bundle.getInt("position");

            centerTv.setText(attrName);
        }

        initData();
    }

    private void initData() {
        // The response arrives on this handler; until it does, attr_id stays empty and no
        // checkboxes exist.
        NetUtils.postRequest("https://api-release.merchant.example/app/common/attrs", RequestParams.goodProviderGetAttr(goodType), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        GoodProviderAttrEntity entity = JSON.parseObject(msg.obj.toString(), GoodProviderAttrEntity.class);

                        final GoodProviderAttrEntity.BodyEntity attrsEntity = entity.getBody();
                        for (int i = 0; i < attrsEntity.getAttrs().size(); i++) {
                            // Checking attrName for null first keeps the comparison from throwing;
                            // if it is null nothing matches and no checkboxes appear.
                            if (attrName != null && attrName.equals(attrsEntity.getAttrs().get(i).getAttr_name())) {
                                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                // These margins are raw pixel values, not converted from dp.
                                lp.setMargins(5, 5, 5, 5);

                                //取出属性ID
                                attr_id = attrsEntity.getAttrs().get(i).getAttr_id();

                                for (int j = 0; j < attrsEntity.getAttrs().get(i).getAttr_values().size(); j++) {
                                    //初始化选取的属性列表
                                    selectParams.add("");
                                    CheckBox itemCheck = new CheckBox(ProvideParamsActivity.this);
                                    itemCheck.setText(attrsEntity.getAttrs().get(i).getAttr_values().get(j));
                                    // Final copies let the listener capture the current indices.
                                    final int finalJ = j;
                                    final int finalI = i;
                                    itemCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                // The trailing "|" makes the joined result read as
                                                // pipe-separated values.
                                                selectParams.set(finalJ, attrsEntity.getAttrs().get(finalI).getAttr_values().get(finalJ) + "|");
                                            } else {
                                                // 取消选中时清空该位置，保持下标对应
                                                selectParams.set(finalJ, "");
                                            }
                                        }
                                    });

                                    mParamsFl.addView(itemCheck, lp);
                                }
                            }
                        }

                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button and the left icon both confirm and close. They post event "8"
            // with the chosen values and the caller's position, so the caller can tell which row
            // to update.
            case R.id.confirmBt:
            case R.id.leftIv:
                //确定当前商品分类添加数据
                if (TextUtils.isEmpty(attr_id)) {
                    ToastUtil.getShortToastByString(mActivity, "请选择属性");
                } else {
                    // Values are gathered in checkbox order, not the order they were ticked,
                    // because slots are indexed by position.
                    ArrayList<String> temColor = new ArrayList<String>();
                    for (int i = 0; i < selectParams.size(); i++) {
                        if (!selectParams.get(i).equals("")) {
                            temColor.add(selectParams.get(i));
                        }
                    }

                    // Example: slots ["red|", "", "blue|"] give temColor ["red|", "blue|"] and
                    // result "red|blue|". If nothing is checked, both are empty and the event is
                    // still posted.
                    String result = "";
                    for (int i = 0; i < temColor.size(); i++) {
                        result += temColor.get(i);
                    }
                    CartEvent event = new CartEvent();
                    event.setType("8");
                    event.setAttrList(temColor);
                    event.setCatName(result);
                    event.setPosition(position);
                    EventBus.getDefault().post(event);
                    // finish runs only after the event is posted, so subscribers receive the
                    // choice before this screen closes.
                    finish();
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is swallowed, so the only ways out are the confirm button and the
        // left icon, which require loaded attributes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        // Every other key goes through the normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
