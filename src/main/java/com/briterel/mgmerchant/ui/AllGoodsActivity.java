/*
 * Shows a goods listing with three sort pages (time, sales volume, price) in a pager, plus a
 * right-side filter drawer, and sends the user's choices over EventBus through one shared
 * CartEvent. Intent extras read in initView decide two things: whether the drawer shows a
 * child-category list ("cate" mode) or style and category radio groups, and which request
 * getDrawerLayout sends to fill it. The network callbacks fill the drawer and record the current
 * selection in the rightTag/rightCat fields. The confirm button checks those fields and posts
 * them. initView needs the injected views, so it runs only after view injection in onCreate.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.AllGoodSpAdapter;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.bean.ChildCategoryBean;
import com.briterel.mgmerchant.bean.MainCategorys;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.fragment.allgoods.AllGoodsFragment;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DensityUtil;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.MultiLineRadioGroup;
import com.briterel.mgmerchant.widget.MyViewpager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品分类Activity
 */
public class AllGoodsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;//返回按钮
    @ViewInject(R.id.rightIv)
    ImageView rightPv;
    @ViewInject(R.id.timeTv)
    TextView timeTv;
    @ViewInject(R.id.volumeTv)
    TextView volumeTv;
    @ViewInject(R.id.priceTv)
    TextView priceTv;
    @ViewInject(R.id.goodVp)
    MyViewpager mGoodVp;
    @ViewInject(R.id.selectLl)
    LinearLayout selectLl;//筛选按钮
    @ViewInject(R.id.drawerLayouts)
    DrawerLayout mDrawer;//抽屉
    @ViewInject(R.id.categoryLv)
    ListView mCategoryLv;//右侧分类
    @ViewInject(R.id.centerTv)
    TextView centerTv;//顶部标题
    @ViewInject(R.id.styleLl)
    LinearLayout styleLl;//风格
    @ViewInject(R.id.drawerTv)
    TextView drawerTv;//筛选
    @ViewInject(R.id.drawerPv)
    ImageView drawerPv;//筛选关闭按钮
    @ViewInject(R.id.styleFl)
    FrameLayout styleFl;
    @ViewInject(R.id.styleMlr)
    MultiLineRadioGroup styleMlr;
    @ViewInject(R.id.cateFl)
    FrameLayout cateFl;
    @ViewInject(R.id.cateMlr)
    MultiLineRadioGroup cateMlr;
    @ViewInject(R.id.styleIcon)
    RelativeLayout styleIcon;//风格更多图表
    @ViewInject(R.id.styleCate)
    TextView styleCate;
    @ViewInject(R.id.styleMore)
    ImageView styleMore;
    @ViewInject(R.id.cateIcon)
    RelativeLayout cateIcon;//分类更多图表
    @ViewInject(R.id.tabCate)
    TextView tabCate;
    @ViewInject(R.id.cateMore)
    ImageView cateMore;
    @ViewInject(R.id.cateLl)
    LinearLayout cateLl;
    @ViewInject(R.id.confirmTv)
    TextView confirmTv;
    @ViewInject(R.id.sortRl)
    LinearLayout sortRl;
    @ViewInject(R.id.sortIv)
    ImageView sortIv;
    @ViewInject(R.id.saixuanTv)
    TextView saixuanTv;
    /**
     * Toggle for the rightIv button. It starts true, so the first tap posts type "11" and the
     * second posts "12".
     */
    private boolean showType=true;
    /**
     * Price sort direction. When true, the next price tap sends sort "4"; when false, it sends
     * "5". Tapping the time or volume tab resets it to true.
     */
    private boolean flag = true;
    private String catId = "";
    private String name = "";
    private String tagId = "";
    private String gradeId = "";
    private String type = "";
    /**
     * A single event instance is reused for every post, so the catName/catId set on confirm are
     * still attached to later "11"/"12" events.
     */
    private CartEvent cartEvent;
    /**
     * Holds the pages in tab order. onClick addresses them by index 0, 1, 2, and only index 2
     * receives setSort calls.
     */
    private ArrayList<AllGoodsFragment> fragments;
    /**
     * Current drawer selection. The network callbacks and radio listeners write these fields, and
     * the confirm branch of onClick reads them. They stay null until the category response or a
     * user pick sets them.
     */
    String rightTagId;
    String rightTagName;
    String rightCatId;
    String rightCatName;

    private Activity mActivity;
    /**
     * Equal to "cate" for child-category mode. The same comparison is repeated in initView,
     * onClick and getDrawerLayout, so the layout, the request and the validation always agree.
     */
    private String cate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_goods);
        // Fills every @ViewInject field. All listener setup below would hit null views if this ran
        // later.
        x.view().inject(this);
        mActivity = this;
        leftIv.setOnClickListener(this);
        initView();
    }

    /**
     * Reads the launch extras, sets which drawer parts are visible, wires the click listeners and
     * then builds the pager. Any extra that is absent stays null and overwrites the "" defaults of
     * the fields.
     */
    private void initView() {
        showLoadingDialog(mActivity);
        Intent intent = getIntent();
        catId = intent.getStringExtra("catId");
        name = intent.getStringExtra("name");
        tagId = intent.getStringExtra("tagId");
        gradeId = intent.getStringExtra("gradeId");
        type = intent.getStringExtra("type");
        cate = intent.getStringExtra("cate");
        cartEvent = new CartEvent();
        rightPv.setImageResource(R.mipmap.array_2_icon);
        // Any non-null type, even an empty string, hides the filter entry, so the drawer cannot be
        // opened from this screen.
        if (type!=null){
            selectLl.setVisibility(View.GONE);
        }else {
            selectLl.setVisibility(View.VISIBLE);
        }
        // In cate mode the ListView replaces the style and category groups. In the other mode the
        // ListView stays hidden and gets no adapter.
        if (cate!=null&&cate.equals("cate")){
            styleLl.setVisibility(View.GONE);
            cateLl.setVisibility(View.GONE);
            mCategoryLv.setVisibility(View.VISIBLE);
        }else {
            styleLl.setVisibility(View.VISIBLE);
            cateLl.setVisibility(View.VISIBLE);
            mCategoryLv.setVisibility(View.GONE);
        }
        rightPv.setOnClickListener(this);
        selectLl.setOnClickListener(this);
        drawerPv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        // These two listeners send clicks to onClick, which has no case for them. After a
        // successful getAllCategory response, the listeners set there replace them.
        styleIcon.setOnClickListener(this);
        cateIcon.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        volumeTv.setOnClickListener(this);
        sortRl.setOnClickListener(this);
        centerTv.setText(name);
        initTabLayout();
    }

    private void initTabLayout() {
        fragments = new ArrayList<>();
        // The first argument differs per page ("1", "2", "4"). All pages share the same filter
        // extras from the intent.
        fragments.add(AllGoodsFragment.newInstance("1", catId, tagId, gradeId, type));
        fragments.add(AllGoodsFragment.newInstance("2", catId, tagId, gradeId, type));
        fragments.add(AllGoodsFragment.newInstance("4", catId, tagId, gradeId, type));
        List<SpannableString> listNames = new ArrayList<>();
        listNames.add(new SpannableString("时间"));
        listNames.add(new SpannableString("销量"));
        listNames.add(new SpannableString("价格"));
        AllGoodSpAdapter tabAdapter = new AllGoodSpAdapter(getSupportFragmentManager(), fragments, listNames);
        // With three pages, a limit of 2 keeps every page attached. This lets
        // fragments.get(2).setSort reach a live fragment even while another tab is shown.
        mGoodVp.setOffscreenPageLimit(2);
        mGoodVp.setAdapter(tabAdapter);
        // Page changes come only from setCurrentItem in the tab click cases of onClick.
        mGoodVp.setPagingEnabled(false);
        getDrawerLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Selecting time or volume resets flag to true and restores the neutral sort icon, so
            // the next price tap starts again at sort "4".
            case R.id.timeTv:
                flag=true;
                mGoodVp.setCurrentItem(0);
                timeTv.setTextColor(this.getResources().getColor(R.color.color_font_price));
                volumeTv.setTextColor(this.getResources().getColor(R.color.color_bg));
                priceTv.setTextColor(this.getResources().getColor(R.color.color_bg));
                sortIv.setImageResource(R.mipmap.price_3_icon);
                break;
            case R.id.volumeTv:
                flag=true;
                mGoodVp.setCurrentItem(1);
                volumeTv.setTextColor(this.getResources().getColor(R.color.color_font_price));
                timeTv.setTextColor(this.getResources().getColor(R.color.color_bg));
                priceTv.setTextColor(this.getResources().getColor(R.color.color_bg));
                sortIv.setImageResource(R.mipmap.price_3_icon);
                break;
            // Alternates the price order on each tap. Example: flag true gives sort "4" with
            // price_1_icon and flag false; tapping again gives sort "5" with price_2_icon and flag
            // true again.
            case R.id.sortRl:
                mGoodVp.setCurrentItem(2);
                if (flag) {
                    sortIv.setImageResource(R.mipmap.price_1_icon);
                    flag=false;
                    fragments.get(2).setSort("4");
                } else {
                    fragments.get(2).setSort("5");
                    sortIv.setImageResource(R.mipmap.price_2_icon);
                    flag=true;
                }
                priceTv.setTextColor(this.getResources().getColor(R.color.color_font_price));
                timeTv.setTextColor(this.getResources().getColor(R.color.color_bg));
                volumeTv.setTextColor(this.getResources().getColor(R.color.color_bg));
                break;
            case R.id.selectLl:
                mDrawer.openDrawer(Gravity.RIGHT);
                break;
            case R.id.drawerPv:
                mDrawer.closeDrawer(Gravity.RIGHT);
                break;
            // Validation depends on the mode. Cate mode needs only a category name, while the
            // other mode needs both a category and a tag name. If either is still null, for
            // example when the category response hasn't arrived, a toast is shown and break skips
            // the post.
            case R.id.confirmTv:
                if (cate!=null&&cate.equals("cate")){
                    if (TextUtils.isEmpty(rightCatName)) {
                        ToastUtil.getShortToastByString(mActivity, "请选择筛选分类");
                        break;
                    }
                }else {
                    if (TextUtils.isEmpty(rightCatName) || TextUtils.isEmpty(rightTagName)){
                        ToastUtil.getShortToastByString(mActivity, "请选择");
                        break;
                    }
                }
                // Turns the filter label red to mark a filter as applied. Then the drawer is
                // closed and the title is replaced with the chosen names, for example "全部/<tag>".
                saixuanTv.setTextColor(getResources().getColor(R.color.red));
                mDrawer.closeDrawer(Gravity.RIGHT);
                if (cate!=null&&cate.equals("cate")){
                    centerTv.setText(rightCatName);
                }else {
                    centerTv.setText(rightCatName + "/" + rightTagName);
                }
                // Type "13" carries the drawer selection. rightCatId is passed through setCatName
                // and rightTagId through setCatId, so any listener must read them in that pairing.
                cartEvent.setType("13");
                cartEvent.setCatName(rightCatId);
                cartEvent.setCatId(rightTagId);
                EventBus.getDefault().post(cartEvent);
                break;
            case R.id.leftIv:
                finish();
                break;
            // Posts the event first and then flips showType. So the icon and event type chosen
            // here reflect the state before the flip.
            case R.id.rightIv:
                if (showType){
                    postEvent("11");
                    rightPv.setImageResource(R.mipmap.array_1_icon);
                }else {
                    rightPv.setImageResource(R.mipmap.array_2_icon);
                    postEvent("12");
                }
                showType=!showType;
                break;
        }
    }

    /**
     * Sets only the type on the shared cartEvent before posting. Other fields keep whatever the
     * last confirm set.
     */
    public void postEvent(String type) {
        cartEvent.setType(type);
        EventBus.getDefault().post(cartEvent);
    }

    /**
     * Starts exactly one of the two drawer requests, chosen by cate.
     */
    private void getDrawerLayout() {
        if (cate!=null&&cate.equals("cate")) {
            getCategory();
        } else {
            getAllCategory();
        }
        // Closes the loading dialog shown in initView after a fixed one second. This happens
        // whether or not the request has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        }, 1000);

    }
    /**
     * Fetches child categories for catId and, on a success status, installs a LeftAdapter in the
     * drawer list. Other message codes and non-success statuses leave the list empty without
     * notice.
     */
    public void getCategory() {
        drawerTv.setText("筛选");
        // The Handler is created here on the UI thread, so handleMessage and its view updates run
        // on that thread.
        NetUtils.postRequest("https://api-release.shop.example/app/common/childCategory", RequestParams.childCategory(catId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        ChildCategoryBean bean = JSON.parseObject(msg.obj.toString(), ChildCategoryBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            Mlog.debug(msg.obj.toString());
                            LeftAdapter adapter = new LeftAdapter(mActivity, bean.getBody().getCategorys(), R.layout.item_child_category_left);
                            mCategoryLv.setAdapter(adapter);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Fetches all categories and tags, fills the two radio groups, preselects a style from the
     * launch extras and wires the expand toggles and selection listeners. All of this happens only
     * on a success status.
     */
    private void getAllCategory() {
        drawerTv.setText("筛选");
        NetUtils.postRequest("https://api-release.shop.example/app/home/category", null, new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        final List<String> longStyle = new ArrayList<>();
                        final List<String> longCate = new ArrayList<>();
                        MainCategorys bean = JSON.parseObject(msg.obj.toString(), MainCategorys.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            // Index 0 of each label list is the added "全部" entry. So label
                            // position p corresponds to cateList or styleList index p - 1.
                            longStyle.add("全部");
                            longCate.add("全部");
                            final List<MainCategorys.BodyBean.CategorysBean> cateList = bean.getBody().getCategorys();
                            final List<MainCategorys.BodyBean.TagsBean> styleList = bean.getBody().getTags();
                            for (int i = 0; i < cateList.size(); i++) {
                                longCate.add(cateList.get(i).getCat_name());
                            }
                            for (int i = 0; i < styleList.size(); i++) {
                                longStyle.add(styleList.get(i).getTag_words());
                            }
                            styleMlr.addAll(longStyle);
                            cateMlr.addAll(longCate);
                            // Checks the style whose label equals the launch name, and resets the
                            // category to 全部 with an empty id. If no label matches, the
                            // rightTag/rightCat fields keep their earlier values.
                            for (int i = 0; i < longStyle.size(); i++) {
                                if (longStyle.get(i).equals(name)) {
                                    styleMlr.setItemChecked(i);
                                    cateMlr.setItemChecked(0);
                                    rightCatName = "全部";
                                    rightCatId = "";
                                    rightTagId = tagId;
                                    rightTagName = name;
                                }
                            }
                            Mlog.debug(styleMlr.toString()+"LLL"+tagId);
                            // This runs after the matching loop, so an empty tagId overrides any
                            // match. Both groups go back to 全部 with empty ids, which guarantees
                            // confirm validation passes.
                            if (TextUtils.isEmpty(tagId)){
                                styleMlr.setItemChecked(0);
                                cateMlr.setItemChecked(0);
                                rightTagName="全部";
                                rightTagId="";
                                rightCatName = "全部";
                                rightCatId = "";
                            }
                            // A one-element array lets the anonymous listener change the flag.
                            // true means collapsed, so the first tap expands.
                            final boolean[] styleTage = {true};
                            styleIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (styleTage[0]) {
                                        styleTage[0] = false;
                                        styleMore.setImageResource(R.mipmap.up_icon);
                                        // Only groups with more than 6 labels (including 全部) are
                                        // resized. Expanding uses WRAP_CONTENT, and collapsing
                                        // uses full width at 98 dp. With 6 or fewer labels, only
                                        // the arrow icon changes.
                                        if (longStyle.size() > 6) {
                                            styleFl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        }
                                    } else {
                                        styleTage[0] = true;
                                        styleMore.setImageResource(R.mipmap.down_icon);
                                        if (longStyle.size() > 6) {
                                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) styleFl.getLayoutParams();
                                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                            params.height = DensityUtil.dip2px(mActivity, 98f);
                                            styleFl.setLayoutParams(params);
                                        }
                                    }
                                }
                            });
                            final boolean[] cateTage = {true};
                            cateIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (cateTage[0]) {
                                        cateTage[0] = false;
                                        cateMore.setImageResource(R.mipmap.up_icon);
                                        if (longCate.size() > 6) {
                                            cateFl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        }
                                    } else {
                                        if (longCate.size() > 6) {
                                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cateFl.getLayoutParams();
                                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                            params.height = DensityUtil.dip2px(mActivity, 98f);
                                            cateFl.setLayoutParams(params);
                                        }
                                        cateTage[0] = true;
                                        cateMore.setImageResource(R.mipmap.down_icon);
                                    }
                                }
                            });
                            // Maps a checked position back to the tag list past the 全部 slot.
                            // Example: position 3 gives styleList.get(2), and position 0 clears
                            // the tag id to "".
                            styleMlr.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
                                @Override
                                public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
                                    if (position == 0) {
                                        rightTagName = "全部";
                                        rightTagId = "";
                                    } else {
                                        rightTagName = styleList.get(position - 1).getTag_words();
                                        rightTagId = styleList.get(position - 1).getTag_id();
                                        Mlog.debug("STYLE"+rightTagName+"LL"+rightTagId);
                                    }
                                }
                            });
                            // Same mapping for categories, for example position 1 gives
                            // cateList.get(0). isChecked is ignored, so any change callback
                            // overwrites the selection.
                            cateMlr.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
                                @Override
                                public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
                                    if (position == 0) {
                                        rightCatName = "全部";
                                        rightCatId = "";
                                    } else {
                                        rightCatName = cateList.get(position - 1).getCat_name();
                                        rightCatId = cateList.get(position - 1).getCat_id();
                                        Mlog.debug("CATE"+rightCatName+"LL"+rightCatId);
                                    }
                                }
                            });
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * One row per child category, each holding its own radio group of attribute labels. A check in
     * any row becomes the single drawer category selection.
     */
    public class LeftAdapter extends MgAdapter<ChildCategoryBean.BodyBean.CategorysBean> {
        public LeftAdapter(Context context, List<ChildCategoryBean.BodyBean.CategorysBean> data, int layoutid) {
            super(context, data, layoutid);
        }

        @Override
        public void fillViewData(MgViewHolder holder, final int position) {
            final TextView tabName = (TextView) holder.findTheView(R.id.tabName);
            RelativeLayout rightIcon = (RelativeLayout) holder.findTheView(R.id.rightIcon);
            final ImageView rightMore = (ImageView) holder.findTheView(R.id.rightMore);
            MultiLineRadioGroup specRg = (MultiLineRadioGroup) holder.findTheView(R.id.specRg);
            final FrameLayout cateFl = (FrameLayout) holder.findTheView(R.id.cateFlFl);
            tabName.setText(getItem(position).getCat_name());
            List<String> longList = new ArrayList<>();
            // Unlike the top-level groups, this list has no 全部 entry prepended, so radio positions
            // index attrList directly.
            final List<ChildCategoryBean.BodyBean.CategorysBean.ArrsBean> attrList = getItem(position).getArrs();
            int size = attrList.size();
            for (int i = 0; i < size; i++) {
                longList.add(attrList.get(i).getCat_name());
            }
            specRg.addAll(longList);
            rightIcon.setTag(position);
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The expanded or collapsed state is stored on the row's first data item
                    // through isTag/setTag. It therefore stays with the data rather than with the
                    // row view. Rows with no attributes ignore clicks.
                    if (attrList.size() > 0 && attrList.get(0) != null) {
                        if (attrList.get(0).isTag()) {
                            // As with the top-level groups, only rows with more than 6 labels
                            // change height. Collapsing sets them to full width and 98 dp.
                            if (attrList.size() > 6) {
                                cateFl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            }
                            rightMore.setImageResource(R.mipmap.up_icon);
                            attrList.get(0).setTag(false);
                        } else {
                            if (attrList.size() > 6) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cateFl.getLayoutParams();
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                params.height = DensityUtil.dip2px(mActivity, 98f);
                                cateFl.setLayoutParams(params);
                            }
                            rightMore.setImageResource(R.mipmap.down_icon);
                            attrList.get(0).setTag(true);
                        }
                    }
                }
            });

            // Stores the row position on the group. The listener reads it back because its own
            // position parameter shadows this one and means the checked label.
            specRg.setTag(position);
            specRg.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
                @Override
                public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
                    int posi = (int) group.getTag();
                    // Sets the selection straight from attrList[position]. Example: the third
                    // label gives attrList.get(2).
                    rightCatId = attrList.get(position).getCat_id();
                    rightCatName = attrList.get(position).getCat_name();
                    // Clears the checks in every other row so only one row shows a selection.
                    // getChildAt takes an index relative to the first visible row, so the adapter
                    // position is shifted by getFirstVisiblePosition.
                    for (int i = 0; i < mCategoryLv.getAdapter().getCount(); i++) {
                        if (i != posi) {
                            // rows scrolled off screen have no child view
                            View child = mCategoryLv.getChildAt(i - mCategoryLv.getFirstVisiblePosition());
                            if (child != null) {
                                MultiLineRadioGroup noSelect = (MultiLineRadioGroup) child.findViewById(R.id.specRg);
                                noSelect.clearChecked();
                            }
                        }
                    }
                }
            });
        }
    }

}
