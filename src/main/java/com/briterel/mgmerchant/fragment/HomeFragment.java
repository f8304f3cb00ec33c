/*
 * Builds the merchant home screen: a list of paged themes under a header holding a banner
 * carousel, an under-banner image, a shortcut grid and flipping news lines, with a top search bar
 * that fades in and slides away as the list moves. Creation injects the views, wires the scroll,
 * touch, refresh and click listeners, then runs initData directly, or first runs helloMG when the
 * launching intent carries logout. Network replies arrive on Handlers on the main thread and
 * refill the views and the shared themesList. EventBus events trigger reloads, and page and
 * maxPage track paging across refresh, load-more and event reloads.
 */
package com.briterel.mgmerchant.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.HomeGridAdapter;
import com.briterel.mgmerchant.adapter.ThemeAdapter;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.FirstInfoEntity;
import com.briterel.mgmerchant.bean.HomeAdBean;
import com.briterel.mgmerchant.bean.HomeBounsBean;
import com.briterel.mgmerchant.bean.ThemesBean;
import com.briterel.mgmerchant.event.BannerController;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.H5Activity;
import com.briterel.mgmerchant.ui.LoginActivity;
import com.briterel.mgmerchant.ui.SearchActivity;
import com.briterel.mgmerchant.ui.SystemMessageActivity;
import com.briterel.mgmerchant.util.CheckVersion;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ScreenUtil;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.widget.ImageCycleView;
import com.briterel.mgmerchant.widget.XListView;
import com.briterel.mgmerchant.zxing.android.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as its own click listener for the header and toolbar icons, and as the list's touch
 * listener that decides a swipe direction once per gesture.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener{
    @ViewInject(R.id.themeLv)
    XListView mThemeLv;
    @ViewInject(R.id.homeSearchLl)
    LinearLayout purHomeSearch;
    @ViewInject(R.id.searchLl)
    RelativeLayout searchLl;
    @ViewInject(R.id.messagePv)
    ImageView messagePv;
    @ViewInject(R.id.kefuPv)
    ImageView kefuPv;
    @ViewInject(R.id.pullTopPv)
    ImageView pullToTop;
    @ViewInject(R.id.scanPv)
    ImageView scanPv;

    private View headVeiw;
    private LinearLayout mHeaderSearch;

    private ViewFlipper mVipInfoVf;
    private GridView mShortGv;
    private ImageCycleView mViewPager;
    private ImageView headerMessPv;
    /**
     * Backing list shared with themeAdapter; every path that reloads from page 1 clears it first,
     * and each successful non-empty page reply appends to it.
     */
    private List<ThemesBean.BodyBean.DatasBean> themesList = new ArrayList<>();
    private ThemeAdapter themeAdapter;
    /**
     * Current page number, starting at 1; reset to 1 on pull-to-refresh and on a COUNTDOWN event.
     */
    private int page = 1;
    /**
     * Last page count reported by the server; stays 0 until the first non-empty theme reply, so a
     * load-more before then shows the no-more toast.
     */
    private int maxPage;

    private ImageView bannerPv;
    private static final int PERMISSION = 100;
    /**
     * Single shared instance, created lazily by getInstance.
     */
    public static HomeFragment instance;
    /**
     * Link path of the under-banner image, set from the home ad reply and appended to the host on
     * banner click; null until a reply shows the banner.
     */
    String underUrl;

    /**
     * True once a swipe direction has been decided in the current gesture, so later moves are
     * ignored until ACTION_UP or ACTION_CANCEL clears it.
     */
    private boolean isFinishDetect;
    private float mTouchSlop;
    /**
     * Raw Y where detection for the current gesture started; 0 means not yet recorded.
     */
    private float mLastY;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pur_home, container, false);
        initView(view);
        // EventBus throws when the same subscriber is registered twice, so registration is guarded
        // in case the view is created again for this fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // onTouch compares finger movement against this platform minimum drag distance.
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        return view;
    }

    private void initView(View view) {
        // Fills the @ViewInject fields from the inflated layout; every later line that touches
        // those fields depends on this running first.
        x.view().inject(this,view);
        mThemeLv.setPullLoadEnable(true);
        mThemeLv.setPullRefreshEnable(true);

        headVeiw = LayoutInflater.from(activity).inflate(R.layout.fragment_pur_home_header, null);
        headerMessPv = (ImageView) headVeiw.findViewById(R.id.headerMessPv);
        headerMessPv.setOnClickListener(this);
        mHeaderSearch = (LinearLayout) headVeiw.findViewById(R.id.headSearchLl);
        mVipInfoVf = (ViewFlipper) headVeiw.findViewById(R.id.viewVf);
        bannerPv = (ImageView) headVeiw.findViewById(R.id.bannerPv);

        mShortGv = (GridView) headVeiw.findViewById(R.id.shortGv);

        mViewPager = (ImageCycleView) headVeiw.findViewById(R.id.homeVp);
        // Keeps the carousel at a 640:370 ratio of screen width; for example a 1080-pixel-wide
        // screen gives 1080 * 370 / 640 = 624.375, stored as 624 pixels.
        mViewPager.getLayoutParams().height = (int) ((ScreenUtil.getScreenWidth(getActivity()) * 370 / 640f));
        // The header scrolls with the list, so its getTop turns negative as the user scrolls, and
        // that value drives the search bar fade in onScroll.
        mThemeLv.addHeaderView(headVeiw, null, true);
        bannerPv.setOnClickListener(this);
        themeAdapter = new ThemeAdapter(activity, themesList, R.layout.item_themes);
        mThemeLv.setAdapter(themeAdapter);
        // The top search bar starts fully transparent and becomes visible only as onScroll raises
        // its alpha.
        purHomeSearch.setAlpha(0);

        setLinstener();

        // A logout flag on the host activity's intent routes through helloMG, which calls initData
        // only after it has stored new session values.
        if (getActivity().getIntent().getBooleanExtra("logout", false))
            helloMG();
        else
            initData();
    }

    private void setLinstener() {
        mThemeLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Height is 0 before layout, which would divide by zero below, so the fade waits
                // until the bar has been measured.
                if (purHomeSearch != null && purHomeSearch.getHeight() > 0) {
                    float alpha = 1;
                    int h = purHomeSearch.getHeight();
                    int top = Math.abs(headVeiw.getTop());
                    // Alpha is the scrolled fraction of the bar's height, capped at 1; with h =
                    // 120 and the header 60 pixels up, alpha is 0.5, and from 120 pixels on it
                    // stays 1.
                    if (top < h) {
                        alpha = 1.0f * top / h;
                    }
                    // Only one search box shows at a time: above 0.1 the header copy hides, so
                    // with h = 120 it is hidden from 13 pixels of scroll onward (13 / 120 ≈
                    // 0.108).
                    if (alpha > .1f) {
                        mHeaderSearch.setVisibility(View.GONE);
                    } else {
                        mHeaderSearch.setVisibility(View.VISIBLE);
                    }

                    purHomeSearch.setAlpha(alpha);
                }
            }
        });

        mThemeLv.setOnTouchListener(this);

        mThemeLv.setXListViewListener(new XListView.IXListViewListener() {
            // Pull-to-refresh restarts paging from page 1, clearing the list first so appended
            // results do not duplicate old rows, and reloads the header ads without the loading
            // dialog.
            @Override
            public void onRefresh() {
                mViewPager.pauseImageCycle();
                themesList.clear();
                themeAdapter.notifyDataSetChanged();
                page = 1;
                getHomeAd();
                getHomeGood(page,false);
            }

            // Fetches the next page while page is below maxPage; otherwise shows the no-more toast
            // and ends the loading footer itself, since no request will arrive to stop it.
            @Override
            public void onLoadMore() {
                if (page < maxPage) {
                    page++;
                    getHomeGood(page,false);
                } else {
                    ToastUtil.ToastInfo.getShortToast(activity,"暂无更多活动信息");
                    mThemeLv.stopLoadMore();
                }
            }
        });

        pullToTop.setOnClickListener(this);
        scanPv.setOnClickListener(this);
        kefuPv.setOnClickListener(this);
        messagePv.setOnClickListener(this);
        searchLl.setOnClickListener(this);
    }

    /**
     * Requests ads and the first theme page with the loading dialog, then runs the version check
     * now or, when storage write permission is missing, from onRequestPermissionsResult once
     * granted, and finally asks for a bonus popup.
     */
    private void initData() {
        getHomeAd();
        getHomeGood(page, true);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION);
        } else {
            CheckVersion.checkVersion(getActivity(), false);
        }
        getActBonus();
    }

    //接收EventBus事件(主线程)
    public void onEventMainThread(EventBusUtils event) {
        // COUNTDOWN reloads themes from page 1, REFERSH swaps the message icon to its red variant,
        // and REFURBISH re-requests the bonus popup and header ads; other codes are ignored.
        int msg = event.getMsg();
        switch (msg) {
            case EventBusUtils.COUNTDOWN:
                page = 1;
                themesList.clear();
                themeAdapter.notifyDataSetChanged();
                getHomeGood(page,false);
                break;
            case EventBusUtils.REFERSH:
                messagePv.setImageResource(R.mipmap.home_red_xx);
                break;
            case EventBusUtils.REFURBISH:
                getActBonus();
                getHomeAd();
                break;
        }
    }

    private void getActBonus() {
        NetUtils.postRequest("https://api.shop.example/app/home/actBonus", RequestParams.startAd(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        // act_info defaults to empty, so a missing field or a parse error leaves
                        // it at length 0 and no popup is shown.
                        String act_info = "";
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            String body = jsonObject.getString("body");
                            JSONObject jsonObject1 = new JSONObject(body);
                            act_info = jsonObject1.getString("act_info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The full bean is parsed and the dialog shown only when the raw act_info
                        // text is longer than five characters.
                        if (act_info.length() > 5) {
                            HomeBounsBean bounsBean = JSON.parseObject(msg.obj.toString(), HomeBounsBean.class);
                            if (bounsBean.getStatus() == Constant.RESULT_SUCCESS) {
                                HomeBounsBean.BodyBean.ActInfoBean actInfo = bounsBean.getBody().getAct_info();
                                String backgroundRl = actInfo.getAct_img();
                                String typeTv = actInfo.getType_money();
                                String type = actInfo.getType();
                                String bonusdexTv = actInfo.getBonus_desc();
                                String actName = actInfo.getAct_name();
                                String actDesc = actInfo.getAct_desc();
                                String actUrl = actInfo.getAct_url();
                                String actTv = actInfo.getAct_button_name();
                                DialogUtils.homeBonus(getActivity(), backgroundRl, typeTv, type, bonusdexTv, actName, actDesc, actUrl, actTv);
                            }
                        }
                        break;
                }
            }
        });
    }

    private void getHomeAd() {
        NetUtils.postRequest("https://api.shop.example/app/home/index4", RequestParams.v2AppHome(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any reply, success or not, slides the search bar back to its resting position.
                performInAnimate();
                Mlog.debug(msg.obj.toString()+"MNBN");
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        HomeAdBean adBean = JSON.parseObject(msg.obj.toString(), HomeAdBean.class);
                        if (adBean.getStatus() == Constant.RESULT_SUCCESS) {
                            if (adBean.getBody().getAds().size() > 0) {
                                List<HomeAdBean.BodyBean.AdsBean> mAdList = adBean.getBody().getAds();
                                new BannerController().fillBannerData(mAdList, mViewPager, getActivity());
                            }

                            if (adBean.getBody().getUnder_banner() != null) {
                                // The under-banner shows only when is_show equals "1", and its url
                                // is kept in underUrl for the click handler; a null under_banner
                                // leaves the image as it was.
                                if (adBean.getBody().getUnder_banner().getIs_show().equals("1")) {
                                    bannerPv.setVisibility(View.VISIBLE);
                                    GlideUtils.loadImage(getActivity(), adBean.getBody().getUnder_banner().getImg(), bannerPv);
                                    underUrl = adBean.getBody().getUnder_banner().getUrl();
                                } else {
                                    bannerPv.setVisibility(View.GONE);
                                }
                            }

                            // The shortcut grid is replaced only when the reply has shortcuts; an
                            // empty list keeps the previous adapter.
                            if (adBean.getBody().getShortcuts_act().size() > 0) {
                                HomeGridAdapter gridAdapter = new HomeGridAdapter(getContext(), adBean.getBody().getShortcuts_act(), R.layout.item_home_shortcuts);
                                mShortGv.setAdapter(gridAdapter);
                            }

                            if (adBean.getBody().getNews_info() != null && adBean.getBody().getNews_info().size() >= 1) {
                                final List<HomeAdBean.BodyBean.NewsInfoBean> vipEntitiy = adBean.getBody().getNews_info();
                                mVipInfoVf.setVisibility(View.VISIBLE);
                                final Intent intent = new Intent(activity, H5Activity.class);
                                // With one news item the loop runs twice and i % 1 gives index 0
                                // both times; with three items it adds indexes 0, 1 and 2.
                                int size = vipEntitiy.size();
                                // 只有一条时重复一次,让 ViewFlipper 能够翻转
                                if (size == 1) {
                                    size = 2;
                                }
                                // 重新加载时先去掉上次加上的消息
                                mVipInfoVf.removeAllViews();

                                for (int i = 0; i < size; i++) {
                                    // finalI is captured per view so each click opens the news
                                    // item that view shows; the shared intent has its url extra
                                    // overwritten before each start.
                                    final int finalI = i % vipEntitiy.size();
                                    View vipView = View.inflate(activity, R.layout.vipinfo_vf, null);
                                    ((TextView) vipView.findViewById(R.id.newTitleTv)).setText(vipEntitiy.get(finalI).getTitle());

                                    vipView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            intent.putExtra("url", "https://api.shop.example" + vipEntitiy.get(finalI).getUrl());
                                            startActivity(intent);
                                        }
                                    });
                                    mVipInfoVf.addView(vipView);
                                }
                            } else {
                                // Null or empty news hides the flipper but leaves its old child
                                // views in place.
                                mVipInfoVf.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * i is the page to request, and isShow decides whether a loading dialog covers the request;
     * only initData passes true.
     */
    private void getHomeGood(int i,boolean isShow) {
        if (isShow)
            showLoadingDialog(getActivity());
        NetUtils.postRequest("https://api.shop.example/app/subject/list", RequestParams.specialGoods(i, ""), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissal runs on every reply, including when no dialog was shown.
                dismissLoadingDialog();
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        ThemesBean themesBean = JSON.parseObject(msg.obj.toString(), ThemesBean.class);
                        if (themesBean.getStatus() == Constant.RESULT_SUCCESS) {
                            if (themesBean.getBody().getDatas().size() != 0) {
                                // The difference between the first item's server now_time and
                                // local seconds is handed to the adapter; for server 1000 and
                                // local 990 it receives 10.
                                long time = System.currentTimeMillis() / 1000;
                                long serviceTime = Long.parseLong(themesBean.getBody().getDatas().get(0).getNow_time());
                                themeAdapter.setValue(serviceTime - time);
                                // maxPage and the list update only on a non-empty page; an empty
                                // page leaves both unchanged and shows the no-more toast.
                                maxPage = Integer.parseInt(themesBean.getBody().getMaxpage());
                                themesList.addAll(themesBean.getBody().getDatas());
                                themeAdapter.notifyDataSetChanged();
                            }else{
                                ToastUtil.ToastInfo.getShortToast(activity,"暂无更多活动信息");
                            }
                        }
                        break;
                }
                // Both footer and header indicators stop after any reply, whatever its what code,
                // so neither spinner is left running.
                mThemeLv.stopLoadMore();
                mThemeLv.stopRefresh();
            }
        });
    }
    /**
     * Resets the message icon to its normal image, then opens messages when the login flag is "1";
     * otherwise it opens login and closes every tracked activity.
     */
    public void toMessage() {
        messagePv.setImageResource(R.mipmap.home_xx_icon);
        if (!UserSp.getIsLogin().equals("1")) {
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            AFApplication.finishAllActivity();
        } else {
            startActivity(new Intent(getActivity(), SystemMessageActivity.class));
        }
    }
    /**
     * Routes clicks from the toolbar, the header message icon and the under-banner image; the
     * service icon needs the same login flag as messages, and the banner opens H5Activity without
     * a url extra while underUrl is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLl:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.messagePv:
                toMessage();
                break;
            case R.id.scanPv:
                Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent1);
                break;
            case R.id.kefuPv:
                if (!UserSp.getIsLogin().equals("1")) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    AFApplication.finishAllActivity();

                } else {
                    Utils.contactService(getActivity(), 1);
                }

                break;
            case R.id.pullTopPv:
                mThemeLv.setSelection(0);
                break;
            case R.id.headerMessPv:
                toMessage();
                break;
            case R.id.bannerPv:
                Intent intent2 = new Intent(activity, H5Activity.class);
                if (underUrl != null) {
                    intent2.putExtra("url", "https://api.shop.example" + underUrl);
                }
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
    /**
     * Slides the back-to-top button to its laid-out position; hideToTop moves it right by the full
     * screen width, off the visible area.
     */
    private void showToTop() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pullToTop, "translationX", 0);
        objectAnimator.start();
    }

    private void hideToTop() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pullToTop, "translationX", activity.getResources().getDisplayMetrics().widthPixels);
        objectAnimator.start();
    }

    /**
     * Moves the search bar up by twice its height, for example to -240 for a 120-pixel bar;
     * performInAnimate returns it to 0.
     */
    private void performOutAnimate() {
        int dest = -purHomeSearch.getHeight() * 2;
        Animator anim = ObjectAnimator.ofFloat(purHomeSearch, "translationY", dest);
        anim.start();
    }

    private void performInAnimate() {
        Animator animator = ObjectAnimator.ofFloat(purHomeSearch, "translationY", 0);
        animator.start();
    }

    /**
     * Decides once per gesture whether the finger moved down or up by more than the touch slop,
     * and animates the search bar and back-to-top button to match.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!isFinishDetect) {
                    // The first move only records mLastY, because mLastY is 0; a later move with
                    // slop 24, mLastY 500 and rawY 540 gives diff 40, a downward drag.
                    float currentY = event.getRawY();
                    float diff = currentY - mLastY;
                    if (Math.abs(diff) > mTouchSlop) {
                        if (mLastY > 0) {
                            // A downward drag hides the search bar only while the first list row
                            // is visible, and always shows the back-to-top button; an upward drag
                            // restores the bar and hides the button.
                            if (diff> 0) {
                                if (mThemeLv.getFirstVisiblePosition() == 0) {
                                    performOutAnimate();
                                }
                                showToTop();
                            } else {
                                performInAnimate();
                                hideToTop();
                            }
                            mLastY = 0;
                            isFinishDetect = true;
                            // Returning true consumes only the deciding move; every other event
                            // returns false, so the list still scrolls.
                            return true;
                        }
                    }
                    if (mLastY == 0) {
                        mLastY = currentY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isFinishDetect = false;
                break;
        }
        return false;
    }

    /**
     * 初始化第一次
     */
    private void helloMG() {
        // Uses postRequestNoEncryPtion with null parameters; on success it stores the returned
        // secret key and hello token, sets role "5", posts ORDINARYROLE, and only then runs
        // initData.
        NetUtils.postRequestNoEncryPtion("https://api.shop.example/app/default/Hello?protocol=0", null, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        FirstInfoEntity entity = JSON.parseObject(msg.obj.toString(), FirstInfoEntity.class);
                        UserSp.setEncryPtion(entity.getBody().getSecret_key());
                        UserSp.setHelloToken(entity.getBody().getToken());
                        UserSp.setRole("5");
                        EventBus.getDefault().post(new EventBusUtils(EventBusUtils.ORDINARYROLE));
                        initData();
                        break;
                }
            }
        });
    }
    /**
     * Lazily creates the shared instance under the class lock, so concurrent callers get the same
     * object.
     */
    public static synchronized HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }
    /**
     * Page analytics end here and restart in onResume, pairing each visible period of the home
     * page.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页");
    }

    /**
     * Unregisters from EventBus to match the guarded registration in onCreateView, and empties the
     * shared list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        themesList.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only this fragment's PERMISSION request code is handled here; a grant runs the version check
     * that initData deferred, and a denial skips it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CheckVersion.checkVersion(getActivity(), false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
