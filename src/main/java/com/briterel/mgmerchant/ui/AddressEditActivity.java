/*
 * Edits an existing address that arrives in the intent under "info", prefilling the form from it.
 * The stored region ids are resolved to names through the region tree read from an asset file. The
 * joined names are then cut off the front of the stored full address to leave the detail part. The
 * picker can replace the ids and names, and at save time the shown region text is compared with
 * procity to choose between the stored prefix and the picked one. Success posts an address-refresh
 * event and closes the screen, and a 400 error shows the server's message.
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
import com.briterel.mgmerchant.bean.AddressEntity;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.RegionBean;
import com.briterel.mgmerchant.bean.StandardErrorEntity;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.ProgressDialogUtil;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.widget.PaymentDialog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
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
    /**
     * The address being edited; initView reads it without a null check, so the "info" extra must
     * be present.
     */
    private AddressEntity.BodyBean.DatasBean addressBean;
    private Activity mActivity;
    private PaymentDialog proDialog;
    private String cityId;
    private String districtId;
    private String provinceId;
    private String country;
    private String city;
    private String province;
    /**
     * Province → city → district tree parsed from the asset, used only to turn the stored ids into
     * names.
     */
    private RegionBean region;
    /**
     * The district, province and city names are resolved from the stored ids. The picked* fields
     * and country hold the picker's names separately, so procity keeps describing the stored
     * address.
     */
    private String district;
    private String pickedCity;
    private String pickedProvince;
    /**
     * Stored region prefix, compared with the shown region text at save time.
     */
    private String procity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        addressBean = (AddressEntity.BodyBean.DatasBean) getIntent().getSerializableExtra("info");
        x.view().inject(this);
        mActivity = this;
        initView();
    }

    private void initView() {
        leftIv.setImageResource(R.mipmap.iconfont_return);
        centerTv.setText("修改地址");
        leftIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        proviceRl.setOnClickListener(this);
        dialog = ProgressDialogUtil.createLoadingDialog(mActivity, "");
        namEt.setText(addressBean.getConsignee());
        phoneEt.setText(addressBean.getMobile());
        postalEt.setText(addressBean.getZipcode());
        // The stored region ids are sent again unless the region picker replaces them.
        provinceId = addressBean.getProvince();
        cityId = addressBean.getCity();
        districtId = addressBean.getDistrict();
        try {
            // The whole asset is read into one buffer sized by available() and decoded with the
            // default charset. It is then parsed as JSON into the region tree.
            InputStream in = getResources().getAssets().open("region.txt");    //打开指定资源对应的输入流
            int lenght = in.available();     //获取字节的个数
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            region = JSON.parseObject(new String(buffer), RegionBean.class);
        } catch (IOException e) {//捕获异常
            e.printStackTrace();
        }
        // Matches by id at each level, nested inside the matched parent. A name stays null when no
        // id matches. Example: stored ids P1, C2 and D3 yield the names of the P1 province, the C2
        // city under it, and the D3 district under that.
        for (int i = 0; i < region.getCountry().size(); i++) {
            if (region.getCountry().get(i).getId().equals(addressBean.getProvince())) {
                province = region.getCountry().get(i).getName();
                for (int n = 0; n<region.getCountry().get(i).getArr().size();n++) {
                    if (region.getCountry().get(i).getArr().get(n).getId().equals(addressBean.getCity())) {
                        city = region.getCountry().get(i).getArr().get(n).getName();
                        for (int m = 0; m < region.getCountry().get(i).getArr().get(n).getArr().size();m++) {
                            if (region.getCountry().get(i).getArr().get(n).getArr().get(m).getId().equals(addressBean.getDistrict())) {
                                district = region.getCountry().get(i).getArr().get(n).getArr().get(m).getName();
                            }
                        }
                    }
                }
            }
        }

        // If the province or city is not found, procity is empty and the whole stored address goes
        // into the detail field. A district that is not found adds no name.
        if (province!=null && city!=null) {
            // Example: province "A", city "B" and district "C" give "ABC".
            procity = province+city+(district != null ? district : "");
        } else {
            procity = "";
        }
        provinceTv.setText(procity);
        // The cut is by length only; the code does not check that the stored address starts with
        // procity. Example: a stored "ABC12 Road" with procity "ABC" leaves "12 Road".
        addressEt.setText(addressBean.getAddress().substring(procity.length()
                ,addressBean.getAddress().length()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proviceRl:
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(postalEt.getWindowToken(), 0);
                // The callback replaces the ids that will be sent, but it writes the names to the
                // picked* fields and country, so procity is left unchanged.
                proDialog = new PaymentDialog(this, rootRl,new PaymentDialog.VauleCallBack() {
                    @Override
                    public void sendVaule(String ProviceName, String ProviceId, String CityName, String CityId, String DistrictName, String DistrictId) {
                        pickedProvince = ProviceName;
                        pickedCity = CityName;
                        country = DistrictName;
                        provinceId = ProviceId;
                        cityId = CityId;
                        districtId = DistrictId;
                        provinceTv.setText(pickedProvince + pickedCity + country);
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
     * Uses the same check order as AddressAddActivity, but trims each value first, so entries made
     * only of spaces fail the empty checks.
     */
    private void submitAct() {
        String name = namEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String postal = postalEt.getText().toString().trim();
        String address = addressEt.getText().toString().trim();
        String provice = provinceTv.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showText("收件人姓名不能为空");
        } else if (!NumberUtil.isMobileNOs(phone)) {
            showText("手机号码格式不正确");
        } else if (TextUtils.isEmpty(postal)) {
            showText("邮编不能为空");
        } else if (TextUtils.isEmpty(address)) {
            showText("收件人详细地址不能为空");
        } else if (TextUtils.isEmpty(provice)) {
            showText("请选择省份");
        } else {
            dialog.show();
            String finalName;
            // Unchanged text means the stored prefix is reused. Otherwise the picked names are
            // joined; for example, a pick of "D", "E", "F" shows "DEF", and "DEF" is sent.
            if (provinceTv.getText().equals(procity)) {
                finalName = procity;
            } else {
                finalName = pickedProvince+pickedCity+country;
            }
            // The prefix and the detail go together as typed. For example, "ABC" + "12 Road"
            // is sent as "ABC12 Road".
            NetUtils.postRequest("https://api-release.merchant-api.example/app/userAddress/update", RequestParams.modificateAddress(addressBean.getAddress_id(), name,provinceId,cityId,districtId,finalName+address, phone, postal), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Dismissed for every message, as the loading dialog must not outlive the
                    // reply.
                    dialog.dismiss();
                    switch (msg.what) {
                        // Only the success code is handled; other codes just close the dialog.
                        case Constant.NET_REQUEST_SUCCESS:
                            LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                            if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                EventBus.getDefault().post(new EventBusUtils(EventBusUtils.ADDRESSRESH));
                                finish();
                            } else {
                                StandardErrorEntity errorEntity = JSON.parseObject(msg.obj.toString(), StandardErrorEntity.class);
                                // Non-success statuses other than 400 show nothing and keep the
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
