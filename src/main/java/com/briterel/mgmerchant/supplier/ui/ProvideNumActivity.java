/*
 * Builds the stock-entry screen for a supplier's goods. It reads the goods fields and
 * per-attribute value lists from the launching intent and expands them through
 * HelpUtils.getResultList into rows. Each row gets a stock of "0" and is shown in a list adapter.
 * On the next-step button the rows are attached to a GoodsInfoEntity, serialized with fastjson and
 * posted as an update when an update goods id was passed, or as a new goods entry otherwise. The
 * handler receives the response: success posts CartEvent type "7" and closes, while a non-success
 * status re-enables the button and shows the server message.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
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
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.supplier.HelpUtils;
import com.briterel.mgmerchant.supplier.adapter.ProvideNumAdapter;
import com.briterel.mgmerchant.supplier.bean.AttriButeEntity;
import com.briterel.mgmerchant.supplier.bean.GoodsInfoEntity;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 商品库存Act
 */
public class ProvideNumActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.leftIv)
    ImageView leftIv;

    @ViewInject(R.id.centerTv)
    TextView centerTv;

    @ViewInject(R.id.goodNumLv)
    ListView mGoodNumLv;

    @ViewInject(R.id.nextStep)
    Button mNextStep;

    private Activity mActivity;

    /**
     * Number of attributes passed in; index i pairs the value list under "quality_i" with the
     * attribute id under "attr_i".
     */
    private int attrSize;
    //记录属性的二级集合
    private ArrayList<ArrayList<String>> qualityList = new ArrayList<>();
    //记录所有的属性id
    private ArrayList<String> qualityAttList = new ArrayList<>();
    /**
     * One row per combination, built in initData. The same list object is handed to the adapter
     * and later to infoEntity in nextStep.
     */
    private List<GoodsInfoEntity.AttrsEntity> attrList;
    //视频上传地址
    private String videoPath;
    //视频长度
    private String videoLength;
    //分类ID
    private String catId;
    //商品名称
    private String goodName;
    //商品供货价
    private String goodPrice;
    //商品成本价格
    private String costPrice;
    //商品类型
    private String goodType;
    //视频封面地址
    private String goodThumb;
    //修改时的商品ID
    private String updateGoodId;
    /**
     * Built once in initData with the fixed goods fields; nextStep adds only attrs and, for edits,
     * the goods id before serializing.
     */
    private GoodsInfoEntity infoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provide_num);
        x.view().inject(this);
        mActivity = this;
        initView();

    }

    private void initView() {
        mNextStep.setEnabled(true);
        centerTv.setText("库存数量");

        leftIv.setOnClickListener(this);
        mNextStep.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only a non-null id overwrites updateGoodId, so its null default means add mode.
            if (bundle.getString("update_good_id") != null) {
                updateGoodId = bundle.getString("update_good_id");
            }
            costPrice = bundle.getString("costPrice");

            videoPath = bundle.getString("upload_video_path");
            videoLength = bundle.getString("video_length");

            goodName = bundle.getString("video_good_name");
            goodPrice = bundle.getString("video_good_price");
            catId = bundle.getString("good_pro_cat_id");

            goodType = bundle.getString("video_good_type");
            goodThumb = bundle.getString("upload_img_path");

            attrSize = bundle.getInt("attrSize");
            // getStringArrayList returns null for a missing key, but both lists still grow by one
            // per index, so position j in one matches position j in the other.
            for (int i = 0; i < attrSize; i++) {
                qualityList.add(bundle.getStringArrayList("quality_" + i));
                qualityAttList.add(bundle.getString("attr_" + i));
            }

        }

        initData();
    }

    private void initData() {

        //商品下的属性值集合
        attrList = new ArrayList<>();
        //合并集合的list
        List<String> resultList = HelpUtils.getResultList(qualityList);

        //循环遍历数据
        for (int i = 0; i < resultList.size(); i++) {
            GoodsInfoEntity.AttrsEntity attrEntity = new GoodsInfoEntity.AttrsEntity();
            List<AttriButeEntity> buteList = new ArrayList<>();


            // split takes a regex, so the pipe is escaped. Each entry is read as values joined by
            // "|", with part j paired with qualityAttList.get(j). For "red|XL" with ids A and B
            // this gives A=red and B=XL.
            String[] strList = resultList.get(i).split("\\|");
            for (int j = 0; j < strList.length; j++) {
                AttriButeEntity buteEntity = new AttriButeEntity();
                buteEntity.setAttr_id(qualityAttList.get(j));
                buteEntity.setAttr_value(strList[j]);

                buteList.add(buteEntity);
            }

            // Every row starts with a stock of "0", kept as a string like the other fields.
            attrEntity.setStock("0");
            attrEntity.setAttribute(buteList);


            attrList.add(attrEntity);

        }

        // 商品信息实体
        infoEntity = new GoodsInfoEntity();

        infoEntity.setVideo_src(videoPath);
        infoEntity.setVideo_duration(videoLength);
        infoEntity.setCat_id(catId);
        infoEntity.setGoods_name(goodName);
        infoEntity.setGoods_type(goodType);

        infoEntity.setGoods_thumb(goodThumb);

        infoEntity.setShop_price(goodPrice);
        infoEntity.setCost_price(costPrice);

        //适配器
        ProvideNumAdapter adapter = new ProvideNumAdapter(mActivity, attrList, R.layout.item_base_params);
        mGoodNumLv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextStep:
                // Disabling before the request keeps repeated taps from posting the goods twice;
                // the handler re-enables it only when the server reports a non-success status.
                mNextStep.setEnabled(false);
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
        // The rows are attached at send time, so the payload holds the list as it stands when the
        // button is pressed.
        infoEntity.setAttrs(attrList);

        // A non-empty update id selects the update endpoint and puts goods_id in the payload;
        // otherwise the same payload without goods_id goes to the add endpoint.
        if (!TextUtils.isEmpty(updateGoodId)) {
            infoEntity.setGoods_id(updateGoodId);
            //转成字符串
            String goodInfo = JSON.toJSONString(infoEntity);
            NetUtils.postRequest("https://api-release.merchant.example/app/goods/updateSupplierGoods",
                    RequestParams.goodProvideo(UserSp.getToken(), goodInfo), handler);
        } else {
            //转成字符串
            String goodInfo = JSON.toJSONString(infoEntity);
            NetUtils.postRequest("https://api-release.merchant.example/app/goods/supplierAddGoods",
                    RequestParams.goodProvideo(UserSp.getToken(), goodInfo), handler);
        }
    }


    /**
     * Created on the main thread, so its callbacks run there and may touch views and finish the
     * activity. Only NET_REQUEST_SUCCESS is handled; other message codes do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    // The body is parsed twice: first as LogOutEntity only to read the status,
                    // then on failure as OrderFailEntity to get the message.
                    LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                    if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                        CartEvent event = new CartEvent();
                        // Posted on the default EventBus before finish, so subscribers to type "7"
                        // learn that the save succeeded.
                        event.setType("7");
                        EventBus.getDefault().post(event);

                        ToastUtil.getShortToastByString(mActivity, "视频上货成功");
                        finish();
                    } else {
                        mNextStep.setEnabled(true);
                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                        ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());
                    }
                    break;
            }
        }
    };

}
