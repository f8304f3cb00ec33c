/*
 * Collects a new shipping address and posts it to the create endpoint. The form holds the
 * consignee, phone, postal code and detail address, and the region comes from a picker dialog. The
 * picker callback fills the region names and ids that submitAct later reads, so the ids stay null
 * until a region has been picked. A successful response posts an address-refresh event on the
 * default EventBus and closes the screen. A failure with status 400 shows the server's message.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.StandardErrorEntity;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.ProgressDialogUtil;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.widget.PaymentDialog;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.proviceRl)
    RelativeLayout proviceRl;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.saveTv)
    TextView saveTv;
    @ViewInject(R.id.rootRl)
    RelativeLayout rootRl;
    @ViewInject(R.id.namEt)
    EditText namEt;
    @ViewInject(R.id.phoneEt)
    EditText phoneEt;
    @ViewInject(R.id.addressEt)
    EditText addressEt;
    @ViewInject(R.id.postalEt)
    EditText postalEt;
    @ViewInject(R.id.provinceTv)
    TextView provinceTv;

    private Activity mActivity;
    private PaymentDialog proDialog;
    /**
     * Region ids and names are written only by the picker callback, and all of them are null
     * before the first pick.
     */
    private String cityId;
    private String districtId;
    private String provinceId;
    /**
     * Holds the district name from the picker, not a country.
     */
    private String country;
    private String city;
    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Injection runs after setContentView so the annotated views exist, and before initView
        // uses them.
        x.view().inject(this);
        mActivity = this;
        initView();
    }

    private void initView() {
        centerTv.setText("添加地址");
        leftIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        proviceRl.setOnClickListener(this);
        dialog = ProgressDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proviceRl:
                // The soft keyboard is hidden before the picker opens; postalEt's token only
                // identifies this window.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(postalEt.getWindowToken(), 0);
                // A new picker is built on every tap, and its callback overwrites all six region
                // fields together, so the names and ids always come from the same choice.
                proDialog = new PaymentDialog(this, rootRl, new PaymentDialog.VauleCallBack() {
                    @Override
                    public void sendVaule(String ProviceName, String ProviceId, String CityName, String CityId, String DistrictName, String DistrictId) {
                        province = ProviceName;
                        city = CityName;
                        country = DistrictName;
                        provinceId = ProviceId;
                        cityId = CityId;
                        districtId = DistrictId;
                        // The joined names become the text that submitAct checks as non-empty.
                        provinceTv.setText(province + city + country);
                    }
                });
                break;
            case R.id.saveTv:
                submitAct();
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    /**
     * Reads the fields untrimmed and checks them in order: name, phone format, postal code, detail
     * address, then region. Only the first failing check shows a message, and the request goes out
     * only when all of them pass. Input made only of spaces passes the empty checks here.
     */
    private void submitAct() {
        String name = namEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String postal = postalEt.getText().toString();
        String address = addressEt.getText().toString();
        String provice = provinceTv.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showText("收件人姓名不能为空");
        } else if (!NumberUtil.isMobileNOs(phone)) {
            showText("手机号码格式不正确");
        } else if (TextUtils.isEmpty(postal)) {
            showText("邮编不能为空");
        } else if (TextUtils.isEmpty(address)){
            showText("收件人详细地址不能为空");
        } else if (TextUtils.isEmpty(provice)) {
            showText("请选择省份");
        } else {
            dialog.show();
            // The region names are prefixed to the detail address as typed. For example, "A" +
            // "B" + "C" + "12 Road" gives "ABC12 Road".
            String finalName = province+city+country+ address;

            // The no-argument Handler is created on the UI thread inside onClick, so handleMessage
            // runs there and may touch views and call finish.
            NetUtils.postRequest("https://api-release.merchant-api.example/app/userAddress/create", RequestParams.addAddress(name,provinceId,cityId,districtId,finalName,phone,postal), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The loading dialog is dismissed for every message before its code is
                    // examined, so it never stays open after a reply.
                    dialog.dismiss();
                    switch (msg.what) {
                        // Only NET_REQUEST_SUCCESS is handled; any other code just closes the
                        // loading dialog.
                        case Constant.NET_REQUEST_SUCCESS:
                            LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                            if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                EventBus.getDefault().post(new EventBusUtils(EventBusUtils.ADDRESSRESH));
                                finish();
                            } else {
                                // The same body is parsed a second time as an error entity to
                                // reach the message.
                                StandardErrorEntity errorEntity = JSON.parseObject(msg.obj.toString(), StandardErrorEntity.class);
                                // Non-success statuses other than 400 show nothing and leave the
                                // form open.
                                if (errorEntity.getStatus() == 400) {
                                    showText(errorEntity.getBody().getMessage());
                                }
                            }
                            break;
                    }
                }
            });
        }
    }
}
