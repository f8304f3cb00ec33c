/*
 * Shows a category screen: the list of tags has a header that holds a grid of categories, and both
 * are filled from a single network request made when the view is created. View injection must run
 * before initView, because initView uses the injected search field and list. When the response
 * arrives, its status is checked before either adapter is built. Tapping a grid cell opens the
 * goods screen for that category, or shows a message when it holds no goods. Tapping the search
 * field opens the search screen, and resume and pause report page start and end to analytics.
 */
package com.briterel.mgmerchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.CategoryListAdapter;
import com.briterel.mgmerchant.bean.MainCategorys;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.ui.AllGoodsActivity;
import com.briterel.mgmerchant.ui.SearchActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.et_search_kind)
    private EditText etSearch;

    @ViewInject(R.id.lv_kind)
    private XListView lvcateGary;

    private CategoryListAdapter twoColumnAdapter;

    private GridView gvKind;

    public static CategoryFragment instance;

    public CategoryFragment() {

    }

    /**
     * Creates the shared fragment on the first call and returns the same object afterwards;
     * synchronized so two first calls at once cannot build two instances.
     */
    public static synchronized CategoryFragment getInstance() {
        if(instance == null) {
            instance = new CategoryFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category,
                container, false);
        // Fills the annotated fields from the inflated view; initView must come after this or
        // etSearch and lvcateGary are still null.
        x.view().inject(this, view);
        initView();
        return view;
    }

    public void initView(){

        etSearch.setOnClickListener(this);
        // Both pull gestures are turned off because the data is loaded only once, by getKinds.
        lvcateGary.setPullLoadEnable(false);
        lvcateGary.setPullRefreshEnable(false);

        View viewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_category_header, null);
        gvKind = (GridView) viewHeader.findViewById(R.id.gv_kind);
        // The grid lives in a list header, so it scrolls together with the tag rows; the header is
        // added here, before getKinds later sets the list adapter.
        lvcateGary.addHeaderView(viewHeader,null,true);
        getKinds();

        lvcateGary.setFocusable(false);
        gvKind.requestFocus();

    }

    private void getKinds() {
        showLoadingDialog(getActivity());
        // The Handler is created on the thread calling initView, so handleMessage runs there and
        // may touch views; the dialog is dismissed first, whatever the result.
        NetUtils.postRequest("https://api-release.shop.example/app/home/category", null, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoadingDialog();
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                                // msg.obj is parsed as JSON text; when status differs from
                                // RESULT_SUCCESS neither adapter is set and the screen stays
                                // empty.
                                MainCategorys mc= JSON.parseObject(msg.obj.toString(), MainCategorys.class);
                                if (mc.getStatus()==Constant.RESULT_SUCCESS){
                                    MyGridAdapter myGridAdapter = new MyGridAdapter(mc.getBody().getCategorys());
                                    twoColumnAdapter = new CategoryListAdapter(getActivity(), mc.getBody().getTags());
                                    gvKind.setAdapter(myGridAdapter);
                                    lvcateGary.setAdapter(twoColumnAdapter);
                                    // A grid nested in a list header cannot size itself, so the
                                    // helper sets its height from its child views, given the value
                                    // 3.
                                    Utils.setListViewHeightBasedOnChildren(gvKind, 3);
                                }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search_kind:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }

    }

    /**
     * Builds one cell per category bean, each showing the category image and reacting to taps.
     */
    private class MyGridAdapter extends BaseAdapter {

        private List<MainCategorys.BodyBean.CategorysBean> list;

        public MyGridAdapter(List<MainCategorys.BodyBean.CategorysBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;

            view = View.inflate(getActivity(), R.layout.gridview_item, null);
            ImageView grid_icon = (ImageView) view.findViewById(R.id.grid_icon);
            GlideUtils.loadImageView(getActivity(), list.get(position).getCat_img(), grid_icon);

            // The count is kept as text at bind time and parsed only on tap: "0" shows the empty
            // message, "5" opens AllGoodsActivity with catId, name and the "cate" marker.
            final String goods_count=list.get(position).getGoods_count();
            ((View)grid_icon.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(goods_count)>0) {
                        Intent intent = new Intent(getActivity(), AllGoodsActivity.class);
                        intent.putExtra("catId", list.get(position).getCat_id());
                        intent.putExtra("name", list.get(position).getCat_name());
                        intent.putExtra("cate", "cate");
                        startActivity(intent);
                    }else {
                        showText("该分类暂无商品");
                    }
                }
            });


            return view;
        }
    }

    //统计fragment的页面跳转
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause, so each resume and pause pair is recorded as one
        // visit to this page.
        MobclickAgent.onPageStart("分类页面");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分类页面");
    }

}
