/*
 * Second step of listing a supplier good: it shows the attributes for the goods type chosen
 * earlier and collects a choice for each one. initView copies the previous screen's extras into
 * fields, then fetches the attributes for goodType, filling attrList and its adapter. Each choice
 * arrives as a CartEvent of type "8" carrying the list position, a title and the chosen values,
 * while type "7" closes the screen. nextStep passes the earlier fields plus the attributes on to
 * ProvideNumActivity.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.supplier.adapter.SuGoodAttrAdapter;
import com.briterel.mgmerchant.supplier.bean.GoodProviderAttrEntity;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProvideBaseActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.baseLv)
    ListView baseLv;
    @ViewInject(R.id.nextBt)
    Button mNextBt;
    private SuGoodAttrAdapter adapter;
    private Activity mActivity;
    private String uploadVideoPath;
    private String videoLength;
    private String goodName;
    private String catId;
    private String goodPrice;
    private String goodType;
    private String upLoadImgPath;
    /**
     * Set only when the previous screen sent update_good_id, and forwarded again only if
     * non-empty.
     */
    private String updateGoodId;
    /**
     * Shared by the network handler that fills it, the event handler that edits its entries and
     * nextStep that reads them; the adapter displays this same list.
     */
    List<GoodProviderAttrEntity.BodyEntity.AttrsEntity> attrList = new ArrayList<>();
    private String costPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provide_base);
        EventBus.getDefault().register(this);
        x.view().inject(this);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mActivity = this;
        centerTv.setText("货品基本参数");
        leftIv.setOnClickListener(this);
        mNextBt.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("update_good_id") != null) {
                updateGoodId = bundle.getString("update_good_id");
            }
            uploadVideoPath = bundle.getString("upload_video_path");
            videoLength = bundle.getString("video_length");
            goodName = bundle.getString("video_good_name");
            goodPrice = bundle.getString("video_good_price");
            catId = bundle.getString("good_pro_cat_id");
            goodType = bundle.getString("video_good_type");
            Mlog.debug(catId+"Base");
            upLoadImgPath = bundle.getString("upload_img_path");
            costPrice = bundle.getString("costPrice");
        }
        // goodType is the cat_id of the type picked on the previous screen, so the attributes
        // shown depend on that pick.
        NetUtils.postRequest("https://api.merchant.example/app/common/attrs", RequestParams.goodProviderGetAttr(goodType), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only 301 fills the list and creates the adapter. With any other code the
                    // list stays empty and nextStep goes no further.
                    case Constant.NET_REQUEST_SUCCESS:
                        GoodProviderAttrEntity attrEntity = JSON.parseObject(msg.obj.toString(), GoodProviderAttrEntity.class);
                        attrList.addAll(attrEntity.getBody().getAttrs());
                        adapter = new SuGoodAttrAdapter(mActivity, attrList, R.layout.item_good_attr);
                        baseLv.setAdapter(adapter);
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        ToastUtil.getShortToastByString(mActivity, "网络请求失败");
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBt:
                nextStep();
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    /**
     * 下一步
     */
    private void nextStep() {
        Mlog.debug(JSON.toJSONString(attrList)+"LLL");
        // The attributes must have loaded, and every attribute needs a chosen title. The first
        // empty one stops navigation.
        if (attrList.isEmpty()) {
            ToastUtil.getShortToastByString(mActivity, "网络请求失败");
            return;
        }
        for (int k = 0; k < attrList.size(); k++) {
            if (TextUtils.isEmpty(attrList.get(k).getAttrTitle())) {
                ToastUtil.getShortToastByString(mActivity, "请选择商品属性");
                return;
            }
        }
        // Each earlier value is forwarded under the same key it arrived with, so the next screen
        // can read the values the way this one did.
        Intent intent = new Intent(mActivity, ProvideNumActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(updateGoodId)) {
            bundle.putString("update_good_id", updateGoodId);
        }
        bundle.putString("upload_video_path", uploadVideoPath);
        bundle.putString("good_pro_cat_id", catId);
        bundle.putString("video_length", videoLength);
        bundle.putString("video_good_name", goodName);
        bundle.putString("video_good_price", goodPrice);
        bundle.putString("upload_img_path", upLoadImgPath);
        bundle.putString("video_good_type", goodType);
        bundle.putString("costPrice",costPrice);
        // Attributes are flattened into indexed keys, with attrSize as the count; for example, two
        // attributes give attr_0, quality_0, attr_1 and quality_1, where attr_i holds the id and
        // quality_i the chosen values.
        bundle.putInt("attrSize", attrList.size());
        for (int i = 0; i < attrList.size(); i++) {
            bundle.putStringArrayList("quality_" + i, attrList.get(i).getAttr_values());
            bundle.putString("attr_" + i, attrList.get(i).getAttr_id());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Type "8" writes a pick into attrList at event.getPosition(), which must be a valid index,
     * and it needs the adapter to exist, so it expects the attributes to have loaded;
     * notifyDataSetChanged then redraws the list.
     */
    public void onEventMainThread(CartEvent event) {
        String type = event.getType();
        if (type.equals("7")) {
            finish();
        } else if (type.equals("8")) {
            int position = event.getPosition();
            attrList.get(position).setAttrTitle(event.getCatName());
            attrList.get(position).setAttr_values(event.getAttrList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the registration in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
