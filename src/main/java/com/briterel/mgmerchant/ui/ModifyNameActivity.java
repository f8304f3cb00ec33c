/*
 * Lets the user edit their stored name and save it to the server. onCreate injects the views, then
 * initView fills the field with the name held in UserSp and routes the back icon and the save text
 * to onClick. Saving trims the input, rejects an empty value, and posts the token and user_name.
 * The reply handler writes the new name back into UserSp, hides the keyboard and closes the screen
 * only when the status is a success; otherwise it shows the message from the failure body.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ModifyNameActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.rightTv)
    TextView rightTv;
    @ViewInject(R.id.nameEt)
    EditText nameEt;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        // Injection must run after setContentView because the annotated views are looked up in the
        // inflated layout; otherwise the fields stay null and initView would throw.
        x.view().inject(this);
        // Kept so the anonymous Handler below has the activity as the context for its toasts.
        mActivity = this;
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        centerTv.setText("修改姓名");
        rightTv.setText("保存");
        // The field starts with the stored name, so saving without edits sends that same name
        // again.
        nameEt.setText(UserSp.getUserName());
        leftIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.rightTv:
                submitInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and is rejected
        // before any request is sent.
        final String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getShortToastByString(mActivity, "请输入姓名");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", UserSp.getToken());
        params.put("user_name", name);
        // The Handler is created on the main thread, so handleMessage runs there and may update
        // views and finish the activity.
        NetUtils.postRequest("https://api-release.mall.example/app/user/infoUpdate", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only NET_REQUEST_SUCCESS is acted on; any other message code falls to default
                // and shows nothing.
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                        if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                            ToastUtil.getShortToastByString(mActivity, "修改成功");
                            // Uses the captured final name, so the stored value matches what was
                            // sent even if the field changed while the request ran.
                            UserSp.setUsername(name);
                            Utils.hideInputMethod(mContext, nameEt);
                            finish();
                        } else {
                            // On a non-success status the same reply is parsed a second time as
                            // the failure shape to read the message from its body.
                            OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                            ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
