/*
 * Shows the logged-in user's franchise store details. On creation the annotated views are bound
 * and the title bar is set up with only a back arrow. A single POST carrying the saved login token
 * is then sent, and its reply comes back to a Handler. When the reply's status is a success, the
 * text fields get labelled values and four images are loaded. Each image hides its own placeholder
 * text once it has loaded.
 */
package com.briterel.mgmerchant.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.IamFranchisShopBean;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.utility.SharedPre;

import org.xutils.common.Callback;
import org.xutils.x;

//我是加盟店页面
@ContentView(R.layout.activity_pur_am_franchise_store)
public class IamFranchiseStoreActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Back arrow in the shared title bar; its click is the only one onClick acts on.
     */
    @InitView(R.id.common_title_left_icon)
    private ImageView Return;

    /**
     * Right-hand title icon, hidden in InitView because this screen gives it no action.
     */
    @InitView(R.id.common_title_right_icon)
    private ImageView Right;


    @InitView(R.id.common_title_center_name)
    private TextView Title;


    /**
     * The text boxes below are filled by getFranchiseInfo with a Chinese label followed by the
     * server value; the shown code never reads text back from them.
     */
    @InitView(R.id.et_shop_nickname)
    private EditText et_shop_nickname;

    @InitView(R.id.tv_title_shop)
    private EditText et_shop_title;

    /**
     * Despite its name, this box shows the ID card number from the reply.
     */
    @InitView(R.id.tv_title_id)
    private EditText et_id_title;

    /**
     * Each ImageView pairs with the TextView that shares its suffix (ivShopZ with tvShopZ, and so
     * on), and that TextView is hidden once the image loads.
     */
    @InitView(R.id.ivShopPositive)
    private ImageView ivShopZ;

    @InitView(R.id.ivShopReverse)
    private ImageView ivShopF;

    @InitView(R.id.ivIDPositive)
    private ImageView ivIDZ;

    @InitView(R.id.ivIDReverse)
    private ImageView ivIDF;

    @InitView(R.id.et_shop_address)
    private EditText et_shop_address;

    @InitView(R.id.et_business_license_number)
    private EditText et_business_license_number;

    /**
     * These placeholder labels sit over the image slots. Each is set to GONE only in its image's
     * onSuccess, so a failed or cancelled load leaves it showing.
     */
    @InitView(R.id.tv_id_z)
    private TextView tvIDZ;

    @InitView(R.id.tv_id_f)
    private TextView tvIDF;

    @InitView(R.id.tv_shop_f)
    private TextView tvShopF;

    @InitView(R.id.tv_shop_z)
    private TextView tvShopZ;


    /**
     * All setup, including the network request, is delegated to InitView.
     */
    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitView();

    }

    /**
     * Binds the views, prepares the title bar and then starts the request. The order matters
     * because the reply handler writes into the bound views.
     */
    public void InitView() {

        // View binding has to happen before the lines below, which use Return, Title and Right
        // right away; an IllegalAccessException is only printed.
        try {
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Return.setImageResource(R.mipmap.iconfont_return);
        Title.setText("我是加盟店");

        // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift.
        Right.setVisibility(View.INVISIBLE);

        Return.setOnClickListener(this);


        // The request is sent last, after every view it fills has been bound.
        getFranchiseInfo();
    }


    /**
     * Only the back arrow has a listener, so the default branch does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_left_icon:

                finish();

                break;
            default:
                break;

        }
    }


    //查询加盟店信息
    private void getFranchiseInfo() {
        // The token is read under login_success_token, the key LoginActivity saves after a
        // successful login; with none saved, an empty string is sent. The Handler is created here
        // on the main thread, so its handleMessage runs there too.
        NetUtils.postRequest("https://api-release.example/app/franchise/view", RequestParams.infotMap(SharedPre.getString(mContext, "login_success_token","")), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Only the success code is handled; any other what value, a failure included, is
                // ignored and the screen keeps its layout defaults.
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:

                        LogUtil.d(msg.obj.toString() + "@@@@@@@@@@@@");

                        // msg.obj holds the response text, which is parsed as a whole into the
                        // bean.
                        IamFranchisShopBean iamFranchisShopBean = JSON.parseObject(msg.obj.toString(), IamFranchisShopBean.class);

                        // Fields are filled only when the body status equals RESULT_SUCCESS;
                        // otherwise nothing on screen changes.
                        if (iamFranchisShopBean.getStatus() == Constant.RESULT_SUCCESS) {

                            //状态信息赋值
                            et_business_license_number.setText("营业执照注册号：" + iamFranchisShopBean.getBody().getBusiness_license());
                            et_shop_address.setText("店铺地址：" + iamFranchisShopBean.getBody().getStore_address());
                            et_shop_nickname.setText("店铺名称：" + iamFranchisShopBean.getBody().getFranchise_name());
                            et_id_title.setText("身份证信息：" + iamFranchisShopBean.getBody().getId_card());
                            // Each bind loads one URL from the body into its slot with the shared
                            // app image options. Here the facade image goes to ivShopZ, and only
                            // onSuccess acts, by hiding tvShopZ.
                            x.image().bind(ivShopZ, iamFranchisShopBean.getBody().getFacade_img(), AFApplication.getImageOptions(), new org.xutils.common.Callback.CommonCallback<Drawable>() {
                                @Override
                                public void onSuccess(Drawable result) {
                                    tvShopZ.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                            // Layout image goes to ivShopF; success hides tvShopF.
                            x.image().bind(ivShopF, iamFranchisShopBean.getBody().getLayout_img(), AFApplication.getImageOptions(), new org.xutils.common.Callback.CommonCallback<Drawable>() {
                                @Override
                                public void onSuccess(Drawable result) {

                                    tvShopF.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                            // ID front image goes to ivIDZ; success hides tvIDZ.
                            x.image().bind(ivIDZ, iamFranchisShopBean.getBody().getPositive_img(), AFApplication.getImageOptions(), new org.xutils.common.Callback.CommonCallback<Drawable>() {
                                @Override
                                public void onSuccess(Drawable result) {

                                    tvIDZ.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                            // ID back image goes to ivIDF; success hides tvIDF.
                            x.image().bind(ivIDF, iamFranchisShopBean.getBody().getNegative_img(), AFApplication.getImageOptions(), new org.xutils.common.Callback.CommonCallback<Drawable>() {
                                @Override
                                public void onSuccess(Drawable result) {

                                    tvIDF.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                        }

                        break;

                }
            }
        });
    }
}
