/*
 * Lists categories from Urls.SUPPER_CATEGORY and hands the chosen one back by event. initData
 * posts the request. The handler parses the body keys idx_0, idx_1 and so on into mCateList and
 * into a names list that feeds the ListView. A tap reads mCateList at the same position, posts the
 * CartEvent and closes the screen.
 */
package com.briterel.mgmerchant.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.supplier.bean.CategoryEntity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.Urls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述：供货商资质申请 —— 选择所供分类。点选后以 CartEvent 类型 "16"(分类 id、名称)
 * 交给 SupperOneActivity 并关闭。
 */
public class SupperCateActivity extends BaseActivity {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.cateLv)
    ListView cateLv;
    /**
     * Filled only by the reply handler, in the same order as the adapter's names, so one list
     * position indexes both.
     */
    private List<CategoryEntity> mCateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supper_cate);
        x.view().inject(this);
        centerTv.setText("选择分类");
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cateLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches mCateList only because both lists are built in one loop;
                // adding rows any other way would break this match.
                CategoryEntity cate = mCateList.get(position);
                CartEvent event = new CartEvent();
                event.setType("16");
                event.setCatId(cate.getCat_id());
                event.setCatName(cate.getCat_name());
                // The receiving screen gets the choice through EventBus rather than an activity
                // result, and the event is posted before finish.
                EventBus.getDefault().post(event);
                finish();
            }
        });
        initData();
    }

    private void initData() {
        // The Handler is created on the main thread in onCreate, so handleMessage runs there and
        // may update the ListView.
        NetUtils.postRequest(Urls.SUPPER_CATEGORY, RequestParams.providerGoodKind(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        // 与 goodsCategory 相同: body 下 idx_0、idx_1 … 依次为各分类
                        JSONObject body = JSON.parseObject(msg.obj.toString()).getJSONObject("body");
                        List<String> names = new ArrayList<>();
                        // The loop stops at the first missing index: keys idx_0, idx_1 and idx_3
                        // give two categories, because idx_2 is absent.
                        for (int i = 0; body != null && body.getJSONObject("idx_" + i) != null; i++) {
                            CategoryEntity cate = JSON.parseObject(body.getJSONObject("idx_" + i).toString(), CategoryEntity.class);
                            // Appends without clearing; initData runs once from onCreate, so the
                            // list holds a single reply.
                            mCateList.add(cate);
                            names.add(cate.getCat_name());
                        }
                        cateLv.setAdapter(new ArrayAdapter<>(SupperCateActivity.this, android.R.layout.simple_list_item_1, names));
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
