/*
 * Lets the user pick a goods category in two levels and returns the choice to the caller as an
 * activity result. initData fetches the category tree, fills mCategoryList, builds the left list
 * and fills the right list with the subcategories of the first category. A click on the left list
 * swaps the contents of mSonCateList in place and records the position in itemPosi. A CartEvent of
 * type "6" then puts the chosen subcategory's id and name, plus the name of the recorded top-level
 * category, into the result and finishes. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.supplier.adapter.CategoryLeftAdapter;
import com.briterel.mgmerchant.supplier.adapter.CategoryRightAdapter;
import com.briterel.mgmerchant.supplier.bean.CategoryEntity;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoodKindActivity extends BaseActivity {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.categoryLv)
    ListView mCategoryLv;
    @ViewInject(R.id.goodsLv)
    ListView mGoodsLv;

    private Activity mActivity;
    /**
     * Top-level categories in server order. The list is filled once per request and never cleared.
     */
    private List<CategoryEntity> mCategoryList = new ArrayList<>();
    /**
     * The backing list of rightAdapter. It is cleared and refilled in place so the adapter keeps
     * pointing at the same instance.
     */
    List<CategoryEntity.SonCateEntity> mSonCateList = new ArrayList<>();
    private CategoryRightAdapter rightAdapter;
    /**
     * The last clicked left-list position. It starts at 0, which matches the first category shown
     * on the right by default.
     */
    private int itemPosi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_kind);
        x.view().inject(this);
        mActivity = this;
        EventBus.getDefault().register(this);
        centerTv.setText("选择分类");
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        NetUtils.postRequest("https://api-release.shop.example/app/common/goodsCategory", RequestParams.providerGoodKind(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        int i = 0;
                        JSONObject object = JSON.parseObject(msg.obj.toString());
                        // categories come keyed as idx_0, idx_1, ... until the first missing key
                        while (true) {
                            // fastjson's getJSONObject returns null for a missing key. A body
                            // holding idx_0 and idx_1 therefore yields two categories and stops
                            // when i is 2.
                            JSONObject tmpObj = object.getJSONObject("body").getJSONObject("idx_" + i);
                            if (tmpObj == null) {
                                break;
                            } else {
                                CategoryEntity category = JSON.parseObject(tmpObj.toString(), CategoryEntity.class);
                                mCategoryList.add(category);
                                i++;
                            }
                        }
                        // rightAdapter is assigned later in this same handler call. Clicks are
                        // handled on the main thread afterwards, so the left click listener always
                        // finds it set.
                        initLeftView();
                        // The first category's children are shown by default. This needs at least
                        // one idx_ entry in the response, otherwise get(0) has nothing to return.
                        mSonCateList.addAll(mCategoryList.get(0).getSonCate());
                        Mlog.debug(JSON.toJSONString(mCategoryList.get(0).getSonCate()) + "HHHH");
                        rightAdapter = new CategoryRightAdapter(mActivity, mSonCateList, R.layout.item_category_right);
                        mGoodsLv.setAdapter(rightAdapter);
                        break;
                }
            }
        });
    }

    private void initLeftView() {
        CategoryLeftAdapter leftAdapter = new CategoryLeftAdapter(mActivity, mCategoryList, R.layout.item_category_left);
        mCategoryLv.setAdapter(leftAdapter);
        leftAdapter.setItemClickListenner(new CategoryLeftAdapter.ItemClickListenner() {
            @Override
            public void onclick(int position) {
                itemPosi = position;
                // Clear and addAll keep the list instance that rightAdapter holds, so
                // notifyDataSetChanged is enough to redraw it.
                mSonCateList.clear();
                mSonCateList.addAll(mCategoryList.get(position).getSonCate());
                rightAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * greenrobot EventBus delivers events to onEventMainThread methods on the main thread. Only
     * type "6" events are acted on, and all other types are ignored.
     */
    public void onEventMainThread(CartEvent event) {
        if (event.getType().equals("6")) {
            String catId = event.getCatId();
            String catName = event.getCatName();

            Bundle bundle = new Bundle();
            bundle.putString("catId", catId);
            Mlog.debug(catId + "BBB");
            bundle.putString("catName", catName);
            // typeName comes from itemPosi, so it is the first category's name unless the user
            // clicked another left-list entry.
            bundle.putString("typeName", mCategoryList.get(itemPosi).getCat_name());
            // The intent only carries the extras back through setResult under
            // GET_CAT_ID_RESULT_CODE. The activity that started this one for a result receives
            // them.
            Intent intent = new Intent(mActivity, GoodProviderActivity.class);
            intent.putExtras(bundle);
            setResult(Constant.GET_CAT_ID_RESULT_CODE, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
