/*
 * Shows the progress of two checks, identity and shop, from a two-int status array passed in the
 * "status" extra, and opens the matching confirm screens for a result. Element 0 drives the
 * identity row and element 1 drives the shop row. Codes 1, 2 and 3 each give the row a different
 * look, and any other code leaves the layout's default. The shop check opens only once element 0
 * is 2. A returned RESULT_OK marks the row as under review without changing the array.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;

@ContentView(R.layout.activity_pur_franchise_store)
public class FranchiseStoreActivity extends BaseActivity implements View.OnClickListener {
    @InitView(R.id.common_title_left_icon)
    private ImageView Return;
    @InitView(R.id.common_title_center_name)
    private TextView Title;
    @InitView(R.id.common_title_right_icon)
    private ImageView Right;

    @InitView(R.id.ll_content)
    private LinearLayout ll;

    @InitView(R.id.rl_id_confirm)
    private RelativeLayout rlIDConfirm;
    @InitView(R.id.rl_shop_confirm)
    private RelativeLayout rlShopConfirm;

    @InitView(R.id.iv_reviewing)
    private ImageView ivReviewing;
    @InitView(R.id.iv_id_success)
    private ImageView ivIDSuccess;
    @InitView(R.id.iv_shop_success)
    private ImageView ivShopSuccess;

    @InitView(R.id.tv_id_status)
    private TextView tvIDStatus;
    @InitView(R.id.tv_shop_status)
    private TextView tvShopStatus;
    @InitView(R.id.bt_confirm)
    private Button btConfirm;

    /**
     * Index 0 is the identity status and index 1 is the shop status. InitView replaces this
     * default with the array from the launching intent, so that intent has to carry at least two
     * elements.
     */
    private int[] status = {-1, -1};

    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitView();
    }

    public void InitView() {
        try {
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Return.setImageResource(R.mipmap.iconfont_return);
        Title.setText(R.string.become_franchise_store);
        Right.setVisibility(View.INVISIBLE);

        Return.setOnClickListener(this);
        rlIDConfirm.setOnClickListener(this);
        rlShopConfirm.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        status = getIntent().getIntArrayExtra("status");
        // Code 1 shows the under-review text, 2 swaps the text for the success icon, and 3 shows
        // the not-passed text. For example, {2, 1} gives an identity tick and a shop row reading
        // under review.
        switch (status[0]) {
            case 1:
                tvIDStatus.setText("审核中");
                break;
            case 2:
                ivIDSuccess.setVisibility(View.VISIBLE);
                tvIDStatus.setVisibility(View.GONE);
                break;
            case 3:
                tvIDStatus.setText("未通过");
                break;
        }
        switch (status[1]) {
            case 1:
                tvShopStatus.setText("审核中");
                break;
            case 2:
                ivShopSuccess.setVisibility(View.VISIBLE);
                tvShopStatus.setVisibility(View.GONE);
                break;
            case 3:
                tvShopStatus.setText("未通过");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the identity row and 200 from the shop row in onClick. A
        // cancelled result leaves the text as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                tvIDStatus.setText("审核中");
            } else if (requestCode == 200) {
                tvShopStatus.setText("审核中");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_left_icon:
                finish();
                break;
            case R.id.rl_id_confirm:
                // Opens the identity form only when the identity status is neither 1 (under
                // review) nor 2 (passed), so a status of 3 or any other value lets the user submit
                // again.
                if (status[0] != 2 && status[0] != 1)
                    startActivityForResult(new Intent(mContext, IDConfirmActivity.class), 100);
                break;
            case R.id.rl_shop_confirm:
                // The shop form is blocked with a toast until the identity status is 2. Like the
                // identity row, it also stays closed while the shop status is 1 or 2.
                if (status[0] == 2) {
                    if (status[1] != 2 && status[1] != 1)
                        startActivityForResult(new Intent(mContext, ShopConfirmActivity.class), 200);
                } else
                    showText("身份认证通过后才能进行店铺认证");
                break;
            case R.id.bt_confirm:
                String name = sharedPre.getString(mContext, "shopInfoName", "");
                // An empty name, including the "" default for a missing key, stops here with a
                // toast asking for the certification details first.
                if (TextUtils.isEmpty(name)) {
                    showText("请先填写认证信息");
                    break;
                }
                String licenseNumber = sharedPre.getString(mContext, "shopInfoLisence", "");
                String address = sharedPre.getString(mContext, "shopInfoAddress", "");
                String shopReverse = sharedPre.getString(mContext, "idShopZSaved", "");
                String shopFront = sharedPre.getString(mContext, "idShopFSaved", "");

                String idCardNum = sharedPre.getString(mContext, "idCardNum", "");
                String idCardReverse = sharedPre.getString(mContext, "idCardZSaved", "");
                String idCardFront = sharedPre.getString(mContext, "idCardFSaved", "");

                break;
        }
    }
}
