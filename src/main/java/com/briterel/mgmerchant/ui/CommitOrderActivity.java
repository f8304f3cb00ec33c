/*
 * Confirmation screen that ExGoodNextActivity opens after an exchange request is accepted; its
 * buttons open the order list, open the home screen, or close this screen.
 */
package com.briterel.mgmerchant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommitOrderActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.seeOrderTv)
    TextView seeOrderTv;
    @ViewInject(R.id.returnHomeTv)
    TextView returnHomeTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        x.view().inject(this);
        seeOrderTv.setOnClickListener(this);
        returnHomeTv.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        centerTv.setText("提交成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seeOrderTv:
                Intent intent = new Intent(this, MineOrderActivity.class);
                // Sends index 4 to MineOrderActivity. This screen then finishes, so going back
                // from the order list does not return here.
                intent.putExtra("index", 4);
                startActivity(intent);
                finish();
                break;
            case R.id.returnHomeTv:
                Intent homeIntent = new Intent(this, HomeActivity.class);
                // Unlike the order button, this branch does not call finish, so this screen stays
                // on the back stack under the home screen.
                startActivity(homeIntent);
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }
}
