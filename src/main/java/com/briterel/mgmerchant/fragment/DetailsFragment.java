/*
 * Shows the detail page for one goods id. On view creation it sends two requests. The first fills
 * the price, stock, purchase-limit, attribute, tag and shop rows and builds the picture/video
 * pager with its dots. The second loads the description HTML into the WebView. A timed offer
 * starts a once-per-second countdown on timeHandler; at zero it restores the normal price and
 * reloads the data three seconds later. goodBean is set by the first request and then read by the
 * click handler, the price helpers and the countdown, so none of them has data to act on before
 * that request succeeds.
 */
package com.briterel.mgmerchant.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.DetailsTabAdapter;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.GoodsViewBean;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.fragment.good.PictureFragment;
import com.briterel.mgmerchant.fragment.good.VideoFragment;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.AllGoodsActivity;
import com.briterel.mgmerchant.ui.LoginActivity;
import com.briterel.mgmerchant.ui.ShopDetailsActivity;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ScreenUtil;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.MultiLineRadioGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DetailsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The goods data from the last successful detail request; it stays null until then, which is
     * why both click cases check it first.
     */
    private GoodsViewBean.BodyBean.DatasBean goodBean;
    private String goodsId;
    /**
     * Number of pager pages: the gallery images plus one when a video is present.
     * updateIntroAndDot divides by it, so it is only used there when above one.
     */
    int number = 0;
    @ViewInject(R.id.webView)
    WebView mWebView;
    @ViewInject(R.id.videoVp)
    ViewPager mVideoVp;
    @ViewInject(R.id.hotLayout)
    LinearLayout mDotLayout;
    @ViewInject(R.id.shopIcon)
    ImageView mShopIcon;
    @ViewInject(R.id.shopName)
    TextView mShopName;
    @ViewInject(R.id.careNum)
    TextView mCareNum;
    @ViewInject(R.id.newNum)
    TextView mNewNum;
    @ViewInject(R.id.allShopNum)
    TextView mAllShopNum;
    @ViewInject(R.id.goodPriceTv)
    TextView goodPriceTv;
    @ViewInject(R.id.priceTopTv)
    TextView priceTopTv;
    @ViewInject(R.id.goodLimitTv)
    TextView goodLimitTv;
    @ViewInject(R.id.goodNameTv)
    TextView goodNameTv;
    @ViewInject(R.id.qualityLl)
    LinearLayout qualityLl;
    @ViewInject(R.id.goodQualityLl)
    LinearLayout goodQualityLl;
    @ViewInject(R.id.limitRl)
    RelativeLayout limitRl;
    @ViewInject(R.id.layout_like)
    LinearLayout layoutLike;
    @ViewInject(R.id.limitLl)
    LinearLayout limitLl;
    @ViewInject(R.id.vipLl)
    LinearLayout vipLl;
    @ViewInject(R.id.showBigRl)
    RelativeLayout showBigRl;
    @ViewInject(R.id.pricePv)
    ImageView pricePv;
    @ViewInject(R.id.goodStoreTv)
    TextView goodStoreTv;
    @ViewInject(R.id.shopLl)
    LinearLayout mShopLl;
    @ViewInject(R.id.guanzhuIv)
    ImageView mGuanzhuIv;
    @ViewInject(R.id.seeShopIv)
    ImageView mSeeShopIv;
    @ViewInject(R.id.actNameTv)
    TextView actNameTv;
    @ViewInject(R.id.limitTime)
    TextView limitTime;
    /**
     * Remaining count of the timed offer, lowered by one each second by the runnable. It stays
     * null when the goods have no offer, and initLimitTime checks for that.
     */
    Long timeAct;
    //是否关注
    private boolean hasAttention;
    /**
     * Follow count kept as a number so that a follow or unfollow can adjust the shown value by one
     * without reloading.
     */
    private int careNum;

    @ViewInject(R.id.shopStyleTv)
    TextView shopStyleTv;
    @ViewInject(R.id.shopPrice)
    TextView shopPrice;

    /**
     * The id is passed through the arguments Bundle, and onCreateView reads it back under the same
     * "goodId" key.
     */
    public static DetailsFragment newInstance(String goodId) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodId", goodId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection binds every @ViewInject field to this view, so it must run before any of those
        // fields is touched below.
        View view = inflater.inflate(R.layout.fragment_details, null);
        x.view().inject(this, view);

        // goodsId has to be set before initData and initWebView, because both send it in their
        // requests.
        goodsId = getArguments().getString("goodId");
        // The detail request's handler dismisses this dialog; the description request does not.
        showLoadingDialog(getActivity());

        mSeeShopIv.setOnClickListener(this);
        mGuanzhuIv.setOnClickListener(this);

        // Makes the pager container a square with the screen width as its side, e.g. 1080 px wide
        // gives 1080 x 1080.
        ViewGroup.LayoutParams rel_lp = showBigRl.getLayoutParams();
        int widthScreen = ScreenUtil.getScreenWidth(getActivity());
        rel_lp.width = widthScreen;
        rel_lp.height = widthScreen;
        showBigRl.setLayoutParams(rel_lp);

        // Role "1" hides the follow button with INVISIBLE rather than GONE, so the layout keeps
        // its space.
        if (UserSp.getRole().equals("1")){
            mGuanzhuIv.setVisibility(View.INVISIBLE);
        }else {
            mGuanzhuIv.setVisibility(View.VISIBLE);
        }
        initData();
        initWebView();
        return view;
    }

    private void initData() {
        // Only a success message is acted on. Any other what value just dismisses the dialog and
        // logs the payload.
        NetUtils.postRequest("https://api-release.shop.example/app/goods/view", RequestParams.goodsView(UserSp.getToken(), goodsId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoadingDialog();
                // The page may be left before the answer comes: nothing is left to show it on.
                if (getActivity() == null) {
                    return;
                }
                Mlog.debug(msg.obj.toString());
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        // initTopTab runs right after goodBean is set, because it reads the
                        // gallery and video fields from it.
                        GoodsViewBean goodsViewBean = JSON.parseObject(msg.obj.toString(), GoodsViewBean.class);
                        if (goodsViewBean.getStatus() == Constant.RESULT_SUCCESS) {
                            goodBean = goodsViewBean.getBody().getDatas();
                            initTopTab();

                            if (TextUtils.isEmpty(goodBean.getSelf_name())) {
                                shopStyleTv.setVisibility(View.GONE);
                            } else {
                                shopStyleTv.setVisibility(View.VISIBLE);
                                shopStyleTv.setText(goodBean.getSelf_name());
                            }
                            goodNameTv.setText(goodBean.getGoods_name());
                            // When is_show is "0", the VIP row is hidden and the plain shop price
                            // is shown. Otherwise setPrice picks which of the VIP and original
                            // prices is main and which is struck through.
                            if (goodBean.getIs_show().equals("0")) {
                                vipLl.setVisibility(View.INVISIBLE);
                                goodPriceTv.setText(goodBean.getShop_price());
                            } else {
                                vipLl.setVisibility(View.VISIBLE);
                                if (goodBean.getIs_vip().equals("1")) {
                                    setPrice(true);
                                } else {
                                    setPrice(false);
                                }
                            }

                            // limit_act is read as raw text from the same payload. A missing key
                            // throws a JSONException, which is caught and leaves the text empty,
                            // meaning no offer.
                            String timeLimit = "";
                            try {
                                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                String body = jsonObject.getString("body");

                                JSONObject bodyJson = new JSONObject(body);
                                String datas = bodyJson.getString("datas");
                                JSONObject dataJson = new JSONObject(datas);
                                timeLimit = dataJson.getString("limit_act");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            String priceLimit = "";
                            // Text of three characters or fewer, such as empty braces or brackets,
                            // counts as no offer. Anything longer is parsed as an object holding
                            // limit_time and show_price.
                            if (timeLimit.length() > 3) {
                                limitRl.setVisibility(View.VISIBLE);
                                shopPrice.setText(goodBean.getShop_price());
                                try {
                                    // The offer row shows the shop price in shopPrice, and the
                                    // main price takes show_price with a strike-through. This
                                    // overrides whatever the VIP branch above wrote.
                                    String endTime = new JSONObject(timeLimit).getString("limit_time");
                                    priceLimit = new JSONObject(timeLimit).getString("show_price");
                                    // timeAct must be set before initLimitTime, which reads it to
                                    // decide whether to start the countdown.
                                    timeAct = Long.parseLong(endTime);

                                    initLimitTime();
                                    goodPriceTv.setText(priceLimit);
                                    goodPriceTv.getPaint().setAntiAlias(true);
                                    goodPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                limitRl.setVisibility(View.GONE);
                            }

                            // Shows the stock count inside the fixed text, e.g. 12 gives "剩余12件".
                            goodStoreTv.setText("剩余" + goodBean.getGoods_number() + "件");
                            // An empty limit text hides the whole limit row; see getLimit for the
                            // cases.
                            String limits = getLimit();
                            if (TextUtils.isEmpty(limits)) {
                                limitLl.setVisibility(View.GONE);
                            } else {
                                goodLimitTv.setText(limits);
                            }

                            List<GoodsViewBean.BodyBean.DatasBean.AttributesBean> quality = goodBean.getAttributes();
                            if (quality != null && quality.size() > 0) {
                                qualityLl.setVisibility(View.VISIBLE);
                                // A reload (after the timed offer ends) draws the rows again.
                                goodQualityLl.removeAllViews();

                                // One inflated row per attribute, with its name followed by ": "
                                // and its values.
                                for (int i = 0; i < quality.size(); i++) {
                                    View qualityView = getActivity().getLayoutInflater().inflate(R.layout.goods_quality, null);
                                    TextView qualityName = (TextView) qualityView.findViewById(R.id.qualityName);
                                    TextView qualityTv = (TextView) qualityView.findViewById(R.id.qualityTv);

                                    qualityName.setText(quality.get(i).getAttr_name() + ": ");
                                    List<GoodsViewBean.BodyBean.DatasBean.AttributesBean.AttrsBean> list = quality.get(i).getAttrs();
                                    String qualitys = "";
                                    // Joins the values with " / " and no separator after the last,
                                    // e.g. S, M, L gives "S / M / L"; a single value stands alone.
                                    for (int j = 0; j < list.size(); j++) {
                                        if (j == (list.size() - 1)) {
                                            qualitys += list.get(j).getAttr_value();
                                        } else {
                                            qualitys += (list.get(j).getAttr_value() + " / ");
                                        }
                                    }
                                    qualityTv.setText(qualitys);

                                    goodQualityLl.addView(qualityView);
                                }
                            } else {
                                qualityLl.setVisibility(View.GONE);
                            }

                            //流行风格
                            if (goodBean.getTag_arr() != null && goodBean.getTag_arr().size() > 0) {
                                layoutLike.setVisibility(View.VISIBLE);
                                final View view = getActivity().getLayoutInflater().inflate(R.layout.goods_spec_layout, null);
                                View line1 = view.findViewById(R.id.line);
                                line1.setVisibility(View.GONE);

                                TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
                                txt_name.setText("猜你喜欢");
                                txt_name.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.details_like_icon, 0, 0, 0);
                                txt_name.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.marginDimen_10px));
                                MultiLineRadioGroup typeGroup = (MultiLineRadioGroup) view.findViewById(R.id.spec);
                                List<String> mTypeList = new ArrayList<>();
                                // The tag words are collected in tag order, so a radio position
                                // maps straight back to the same index of getTag_arr in the
                                // listener.
                                for (int i = 0; i < goodBean.getTag_arr().size(); i++) {
                                    mTypeList.add(goodBean.getTag_arr().get(i).getTag_words());
                                }
                                typeGroup.addAll(mTypeList);
                                // The first child is the fixed title; a reload replaces the group after it.
                                layoutLike.removeViews(1, layoutLike.getChildCount() - 1);
                                layoutLike.addView(view);

                                // Picking a tag opens the goods list filtered by style, passing
                                // that tag's words and id.
                                typeGroup.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
                                    @Override
                                    public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
                                        startActivity(new Intent(getActivity(), AllGoodsActivity.class).putExtra("style", true)
                                                .putExtra("name", goodBean.getTag_arr().get(position).getTag_words()).putExtra("tagId", goodBean.getTag_arr().get(position).getTag_id()));
                                    }
                                });
                            } else {
                                layoutLike.setVisibility(View.GONE);
                            }

                            //店铺信息
                            if (TextUtils.isEmpty(goodBean.getShop_id())) {
                                mShopLl.setVisibility(View.GONE);
                            } else {
                                mShopLl.setVisibility(View.VISIBLE);
                                mShopName.setText(goodBean.getShop_name());
                                // Integer.parseInt throws a NumberFormatException if collect_count
                                // is not a plain integer.
                                careNum = Integer.parseInt(goodBean.getCollect_count());
                                mCareNum.setText(careNum+"");
                                mNewNum.setText(goodBean.getNew_count());
                                mAllShopNum.setText(goodBean.getAll_count());
                                if (goodBean.getShop_log() != null) {
                                    x.image().bind(mShopIcon, goodBean.getShop_log(), AFApplication.getImageOptions());
                                }
                            }

                            // Sets the starting follow state that onClick and the result handler
                            // toggle later; any value other than "1" counts as not followed.
                            if (goodBean.getIs_attention().equals("1")){
                                hasAttention = true;
                                mGuanzhuIv.setImageResource(R.mipmap.yiguanzhu_btn);
                            }else {
                                hasAttention = false;
                                mGuanzhuIv.setImageResource(R.mipmap.guanzhu_btn);
                            }

                            // An activity name is shown in parentheses and hides the VIP row.
                            // Because this runs after the price branch, it wins over the earlier
                            // setVisibility calls.
                            if (TextUtils.isEmpty(goodBean.getAct_name())){
                                actNameTv.setVisibility(View.GONE);
                            }else {
                                actNameTv.setVisibility(View.VISIBLE);
                                actNameTv.setText("("+goodBean.getAct_name()+")");
                                vipLl.setVisibility(View.GONE);
                            }

                        } else {
                            OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                            ToastUtil.getShortToastByString(getActivity(), failEntity.getBody().getMessage());
                        }
                        dismissLoadingDialog();
                        break;
                }
            }
        });
    }

    /**
     * Builds one fragment per page and the matching dot row, and wires the dots to page changes.
     */
    private void initTopTab() {
        //图片浏览需要
        ArrayList<String> bigPic = new ArrayList<>();
        // The thumbnail goes first only when there is a video, so the image list follows the
        // pager's page order, with the video page first, when each picture page browses it.
        if (!TextUtils.isEmpty(goodBean.getVideo_src())) {
            bigPic.add(goodBean.getGoods_thumb());
        }
        if (goodBean.getGallery() != null && goodBean.getGallery().size() > 0) {
            bigPic.addAll(goodBean.getGallery());
        }

        List<String> datas = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        boolean hasVideo = false;
        // The video page is added before the pictures, so it becomes page 0.
        if (!TextUtils.isEmpty(goodBean.getVideo_src())) {
            fragments.add(VideoFragment.newInstance(goodBean.getGoods_thumb(), goodBean.getVideo_src()));
            hasVideo = true;
        }
        if (goodBean.getGallery() != null && goodBean.getGallery().size() > 0) {
            datas.addAll(goodBean.getGallery());
            for (int i = 0; i < datas.size(); i++) {
                fragments.add(PictureFragment.newInstance(datas.get(i), bigPic));
            }
        }
        // With a video and 3 gallery images, datas first holds 3 titles, and the empty title for
        // the video brings number to 4.
        number = datas.size();
        if (hasVideo) {
            datas.add("");
            number++;
        }
        DetailsTabAdapter videoAdapter = new DetailsTabAdapter(getFragmentManager(), fragments, datas);
        mVideoVp.setAdapter(videoAdapter);
        // Keeps every other page alive, e.g. 4 pages gives a limit of 3, so no page is rebuilt
        // while swiping.
        mVideoVp.setOffscreenPageLimit(number - 1);

        // A single page, or none, gets no dots at all.
        if (number <= 1) {
            mDotLayout.setVisibility(View.GONE);
        } else {
            mDotLayout.removeAllViews();
            for (int i = 0; i < number; i++) {
                View dot = new View(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.marginDimen_7dp), getResources().getDimensionPixelSize(R.dimen.marginDimen_7dp));
                // Only the dots after the first get a left margin, so the spacing sits between
                // dots and not before the first.
                if (i != 0) {
                    lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.marginDimen_5dp);
                }
                dot.setLayoutParams(lp);
                dot.setBackgroundResource(R.drawable.selector_dot);
                mDotLayout.addView(dot);
            }
            // Called once before the listener exists, so the dot for the starting page is lit
            // straight away.
            updateIntroAndDot();
            mVideoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateIntroAndDot();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void updateIntroAndDot() {
        // Takes the current item modulo the page count and lights only that dot, e.g. item 2 of 4
        // lights the third dot. The selector drawable shows the enabled state.
        int currentPage = mVideoVp.getCurrentItem() % number;
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            View view = mDotLayout.getChildAt(i);
            view.setEnabled(i == currentPage);
        }
    }

    /**
     * The VIP case shows the VIP price as main and the original price above it struck through; the
     * non-VIP case swaps the two.
     */
    public void setPrice(boolean isVip) {
        if (isVip) {
            goodPriceTv.setText(goodBean.getVip_price());
            pricePv.setImageResource(R.mipmap.vip_y);
            priceTopTv.setText(" ¥ " + goodBean.getOriginal_price());
        } else {
            goodPriceTv.setText(goodBean.getOriginal_price());
            pricePv.setImageResource(R.mipmap.vip_n);
            priceTopTv.setText(" ¥ " + goodBean.getVip_price());
        }
        // Sets the flag mask directly, so it replaces any flags the paint had before rather than
        // adding to them.
        priceTopTv.getPaint().setAntiAlias(true);
        priceTopTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    //限购
    public String getLimit() {
        // Builds the purchase-limit text from max and min. Max 0 and min 0 gives empty; max 0 and
        // min 2 gives "至少购买2件"; max 5 and min 0 gives "限购1-5件"; max 3 and min 3 gives "限购3件"; max
        // 5 and min 2 gives "限购2-5件".
        String limit = "";
        // max_limit is parsed as an integer, while min_limit is compared as text with "0". A
        // non-numeric max throws a NumberFormatException.
        if (Integer.parseInt(goodBean.getMax_limit()) == 0) {
            if (goodBean.getMin_limit().equals("0")) {

            } else {
                limit = "至少购买" + goodBean.getMin_limit() + "件";
            }
        } else {
            if (goodBean.getMin_limit().equals("0")) {
                limit = "限购1-" + goodBean.getMax_limit() + "件";
            } else {
                // The equality test compares the two strings, not their numeric values.
                if (goodBean.getMax_limit().equals(goodBean.getMin_limit())) {
                    limit = "限购" + goodBean.getMin_limit() + "件";
                } else {
                    limit = "限购" + goodBean.getMin_limit() + "-" + goodBean.getMax_limit() + "件";
                }
            }
        }
        return limit;
    }


    /**
     * Runnable线程
     */
    Runnable runnable = new Runnable() {
        // Each run lowers timeAct by one and shows it formatted, so a starting value of 2 shows 1
        // after one second and 0 after two.
        public void run() {
            timeAct--;
            /**
             * 添加处理的内容到TextView中去;
             */
            String countDateFormat = CommonUtil.formatLongToTimeStr(timeAct);
            limitTime.setText(countDateFormat);
            // While time is left, the runnable reposts itself on timeHandler once per second, so
            // there is only ever one pending tick.
            if (timeAct > 0) {
                limitRl.setVisibility(View.VISIBLE);
                /**
                 * 设置每隔1s执行一次线程
                 */
                timeHandler.postDelayed(this, 1000);
            } else {
                // At zero, it hides the offer row, shows the normal shop price and clears the
                // strike-through by zeroing the paint flags.
                limitRl.setVisibility(View.GONE);
                goodPriceTv.setText(goodBean.getShop_price());
                goodPriceTv.getPaint().setFlags(0);

                // The reload runs on the same timeHandler, so onDestroyView cancels it together
                // with the countdown; the new response then redraws the whole page.
                timeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 3 * 1000);
            }
        }
    };

    /**
     * 启动定时器
     */
    Handler timeHandler = new Handler();

    /**
     * 初始化限时信息
     */
    private void initLimitTime() {
        // A null timeAct does nothing. Zero shows the plain shop price at once. Any other value
        // starts the countdown one second from now.
        if (timeAct == null) {
        } else if (timeAct == 0) {
            goodPriceTv.setText(goodBean.getShop_price());
            goodPriceTv.getPaint().setFlags(0);
        } else {
            timeHandler.postDelayed(runnable, 1000);
        }

    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // JavaScript is on for the description HTML. Zoom works by pinch, with the native zoom
        // buttons hidden.
        WebSettings wSet = mWebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDefaultTextEncodingName("UTF-8");
        wSet.setBuiltInZoomControls(true);
        wSet.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        wSet.setSupportZoom(true); // 支持缩放
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        NetUtils.postRequest("https://api-release.shop.example/app/goods/goodsDetail", RequestParams.goodsView(UserSp.getToken(), goodsId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        // The success check is a substring search for a status of 200 in the raw
                        // text, not a parsed field; any other answer leaves the WebView empty.
                        if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) && msg.obj.toString().contains("\"status\":200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                String body = jsonObject.getString("body");
                                JSONObject bodyJSON = new JSONObject(body);
                                String value = bodyJSON.getString("goods_desc");

                                // The CSS makes images span the width at their own aspect ratio
                                // and sets side margins and a large font for the description body.
                                String css = "<style type=\"text/css\"> img {width:100%;height:auto;}body {margin-right:20px;margin-left:20px;font-size:45px;}</style>";
                                String head = "<header>" + css + "</header>";
                                String htmlData = "<html>" + head + "<body>" + value + "</body></html>";

                                // With a null base URL, the page has no origin of its own, so
                                // links and images in goods_desc need absolute addresses to load.
                                mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both cases need the goods data, so taps before the detail request succeeds are ignored.
        switch (v.getId()) {
            case R.id.seeShopIv:
                if (goodBean != null) {
                    startActivity(new Intent(getActivity(), ShopDetailsActivity.class).putExtra("shopId", goodBean.getShop_id()));
                }
                break;
            case R.id.guanzhuIv:
                if (goodBean != null) {
                    // A user whose login flag is not "1" is sent to login, tagged as coming from
                    // goods detail, instead of following.
                    if (!UserSp.getIsLogin().equals("1")) {
                        startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("login_type","login_from_goods_detail"));
                        return;
                    }
                    // The current follow state picks the request, unsubscribe when followed and
                    // attention otherwise, and both answers go to the same handle.
                    if (hasAttention) {
                        NetUtils.postRequest("https://api-release.shop.example/app/supplier/unsubscribe", RequestParams.tokenAndSupplier(goodBean.getShop_id()), handle);
                    } else {
                        NetUtils.postRequest("https://api-release.shop.example/app/supplier/attention", RequestParams.tokenAndSupplier(goodBean.getShop_id()), handle);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The countdown and the reload after it stop with the view; a new view starts them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives the follow or unfollow result. hasAttention still holds its value from before the
     * request, so it tells which action just succeeded.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    LogOutEntity successEntity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                    if (successEntity.getStatus() == Constant.RESULT_SUCCESS) {
                        // The refresh event is posted on every success, before the local state
                        // flips, so other screens holding follow lists can reload.
                        EventBus.getDefault().post(new EventBusUtils(EventBusUtils.CAREREFER));

                        // Unfollowing lowers the count by one and following raises it by one, e.g.
                        // 10 becomes 9 or 11, and the icon and state change to match.
                        if (hasAttention) {
                            ToastUtil.getShortToastByString(getActivity(), "已取消关注");
                            careNum = careNum - 1;
                            mCareNum.setText(careNum + "");
                            hasAttention = false;
                            mGuanzhuIv.setImageResource(R.mipmap.guanzhu_btn);
                        } else {
                            ToastUtil.getShortToastByString(getActivity(), "已关注");
                            hasAttention = true;
                            careNum = careNum + 1;
                            mCareNum.setText(careNum + "");
                            mGuanzhuIv.setImageResource(R.mipmap.yiguanzhu_btn);
                        }

                    } else {
                        // On failure, the server message is shown and the follow state and count
                        // stay unchanged.
                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                        showText(failEntity.getBody().getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
