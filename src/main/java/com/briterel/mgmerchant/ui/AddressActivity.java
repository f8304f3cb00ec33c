/*
 * Lists the user's delivery addresses and lets them be picked, added, edited, deleted or made
 * default. initView shows a loading dialog, binds AddressAdapter to addList and calls initData,
 * which fetches the list and refills addList. Each change (delete, set default, an ADDRESSRESH
 * event) fetches again through initData. When type is not "my", tapping a row returns that address
 * to the caller as the activity result. Leaving by the back arrow or the back key posts a
 * CartEvent of type "14". EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.AddressAdapter;
import com.briterel.mgmerchant.bean.AddressEntity;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.ProgressDialogUtil;
import com.briterel.mgmerchant.util.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.addLL)
    LinearLayout addLL;
    @ViewInject(R.id.addressLv)
    ListView addressLv;
    private Dialog dialog;
    private AddressAdapter adapter;

    /**
     * initData clears and refills this same list instance rather than assigning a new one. Row
     * clicks and editAddress index into it by position.
     */
    private List<AddressEntity.BodyBean.DatasBean> addList = new ArrayList<>();
    /**
     * Mode from the caller's "type" extra. "my" turns off returning a tapped row; null or any
     * other value turns it on.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        x.view().inject(this);
        mActivity = this;
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        centerTv.setText("地址管理");
        leftIv.setOnClickListener(this);
        addLL.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        // Created once. Later initData calls from events reuse it without showing it again, so the
        // handler's dismiss then acts on a dialog that is already hidden.
        if (dialog == null) {
            dialog = ProgressDialogUtil.createLoadingDialog(mActivity, "");
        }
        dialog.show();
        adapter = new AddressAdapter(addList, mActivity);
        addressLv.setAdapter(adapter);
        initData();
        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // In "my" mode a row tap is ignored, so the list is for management only.
                if (type != null && type.equals("my")) {

                } else {
                    //把选中的地址返回给调用页面
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("get_good_address_id", addList.get(position).getAddress_id());
                    bundle.putString("get_good_consignee", addList.get(position).getConsignee());
                    bundle.putString("get_good_mobile", addList.get(position).getMobile());
                    bundle.putString("get_good_address", addList.get(position).getAddress());
                    intent.putExtras(bundle);
                    // The caller receives address_id, consignee, mobile and address under
                    // get_good_ keys with result code UPDATE_ADDRESS_RESULTCODE, and finish
                    // returns control to it at once.
                    setResult(Constant.UPDATE_ADDRESS_RESULTCODE, intent);
                    finish();
                }
            }
        });


    }

    /**
     * EventBus calls this on the main thread for each posted EventBusUtils; only ADDRESSRESH
     * triggers a reload.
     */
    public void onEventMainThread(EventBusUtils event) {
        int msg = event.getMsg();
        switch (msg) {
            case EventBusUtils.ADDRESSRESH:
                initData();
                break;
            default:
                break;
        }
    }

    private void initData() {
        NetUtils.postRequest("https://api.shop.example/app/userAddress/list", RequestParams.ShowAllAddress(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed for every reply, success or failure, so a failed request does not
                // leave the loading dialog up.
                dialog.dismiss();
                switch (msg.what) {
                    //联网请求服务器成功
                    case Constant.NET_REQUEST_SUCCESS:
                        AddressEntity entity = JSON.parseObject(msg.obj.toString(), AddressEntity.class);
                        // Cleared before the status check, so an error status leaves the list
                        // empty.
                        addList.clear();
                        if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                            if (entity.getBody().getDatas() != null && entity.getBody().getDatas().size() > 0) {
                                addList.addAll(entity .getBody().getDatas());
                                addressLv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A null or empty list refreshes the view to empty, shows a prompt
                                // and opens AddressAddActivity, so a user with no addresses lands
                                // on the add form.
                                adapter.notifyDataSetChanged();
                                showText("请创建收获地址");
                                startActivity(new Intent(mActivity, AddressAddActivity.class));
                            }
                        } else {
                            // Error replies are parsed again as VerificationCodeEntity only to
                            // read the server's message text.
                            VerificationCodeEntity ve = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                            showText(ve.getBody().getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //新增地址
            case R.id.addLL:
                startActivity(new Intent(mActivity, AddressAddActivity.class));
                break;
            //返回
            case R.id.leftIv:
                // Posts type "14" before finishing, the same event onBackPressed sends, so both
                // ways out notify listeners alike.
                CartEvent event = new CartEvent();
                event.setType("14");
                EventBus.getDefault().post(event);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CartEvent event = new CartEvent();
        event.setType("14");
        EventBus.getDefault().post(event);
    }

    //删除地址
    public void deleteAddress(final String addressId) {
        // The server delete runs only from the dialog callback, after the user confirms.
        DialogUtils.deleteDemo(mActivity, "确定删除地址吗？", "确定", new DialogUtils.ShareTypeCallback() {
            @Override
            public void getShareType(final String type) {
                NetUtils.postRequest("https://api.shop.example/app/userAddress/delete", RequestParams.delAddress(addressId), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            //联网请求服务器成功
                            case Constant.NET_REQUEST_SUCCESS:
                                LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                                if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                    showText("已删除");
                                    // Success reloads from the server instead of removing the row
                                    // locally, so addList matches the server's list.
                                    initData();
                                } else {
                                    showText("删除失败服务器有误");
                                }
                                break;
                            //联网请求服务器失败
                            case Constant.NET_REQUEST_FAIL:
                                showText("网络请求失败");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

    }

    //编辑地址
    public void editAddress(int posit) {
        Intent intent = new Intent(mActivity, AddressEditActivity.class);
        // posit indexes addList as currently shown, and the chosen entry goes to
        // AddressEditActivity as the "info" extra.
        intent.putExtra("info", addList.get(posit));
        mActivity.startActivity(intent);
    }

    //设置为默认
    public void setDefault(String addressId) {
        NetUtils.postRequest("https://api.shop.example/app/userAddress/defaultAddress", RequestParams.setAddress(addressId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //联网请求服务器成功
                    case Constant.NET_REQUEST_SUCCESS:
                        LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                        if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                            showText("设置成功");
                        } else {
                            showText("设置失败服务器有误");
                        }
                        // Reloads whether or not the server accepted the change, so the list shows
                        // the server's current default either way. A network failure does not
                        // reload.
                        initData();
                        break;
                    //联网请求服务器失败
                    case Constant.NET_REQUEST_FAIL:
                        showText("网络请求失败");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        addList.clear();
        // Matches the register in onCreate so EventBus no longer delivers events to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }
}
