/*
 * Collects a search term and opens SearchResultActivity with it, passing shopId along when
 * present. shopId is read once in onCreate; it changes the hint and decides whether the next
 * screen receives it.
 */
package com.briterel.mgmerchant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.util.ToastUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述：商品搜索。输入搜索词后打开 SearchResultActivity("search_key")；
 * 从店铺详情进入时带着 "shopId"，只搜该店铺的商品。
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.et_search)
    EditText searchEt;
    @ViewInject(R.id.searchTv)
    TextView searchTv;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        x.view().inject(this);
        shopId = getIntent().getStringExtra("shopId");
        // This is only a null check, so an empty shopId from the intent still counts as present.
        if (shopId != null) {
            searchEt.setHint("搜索本店商品");
        }
        leftIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.searchTv:
                // The input is trimmed first, so a term of only spaces counts as empty and shows
                // the prompt instead of searching.
                String key = searchEt.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.getShortToastByString(this, "请输入搜索内容");
                    break;
                }
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra("search_key", key);
                // Uses the same null test as onCreate, so the hint and the forwarded shop always
                // agree.
                if (shopId != null) {
                    intent.putExtra("shopId", shopId);
                }
                // This screen is not finished, so going back from the results returns here with
                // the term still typed.
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
