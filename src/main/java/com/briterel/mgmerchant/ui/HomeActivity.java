/*
 * Hosts the main screen: a bottom radio group picks which of five tab fragments is shown in
 * home_content, and a switch shows one fragment and hides the others. Cart, mine and center check
 * for a login and otherwise open the login screen. Which buttons are visible depends on the role
 * read in hideAndShow and on EventBus role events. On creation it stores login data passed in a
 * loginBean extra. Later intents re-select tabs through performClick, and the back key needs two
 * presses within 2 seconds to close all activities.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.WXLoginBean;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.fragment.CartFragment;
import com.briterel.mgmerchant.fragment.CategoryFragment;
import com.briterel.mgmerchant.fragment.HomeFragment;
import com.briterel.mgmerchant.fragment.MineFragment;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.supplier.fragment.CenterFragment;
import com.briterel.mgmerchant.util.CheckVersion;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.TimeUtil;
import com.briterel.mgmerchant.widget.RadioButtonCenter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressWarnings("deprecation")
public class HomeActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.main_menu)
    private RadioGroup rGMenu;
    @ViewInject(R.id.main_menu_home)
    private RadioButtonCenter rBHome;
    @ViewInject(R.id.main_menu_category)
    private RadioButtonCenter rBCategory;
    @ViewInject(R.id.main_menu_message)
    private RadioButtonCenter rBMessage;
    @ViewInject(R.id.main_menu_mine)
    private RadioButtonCenter rBMine;
    @ViewInject(R.id.main_center)
    private RadioButtonCenter mMaincenter;
    private boolean isDestroy = false;

    /**
     * Fragment manager for the tab fragments. It must be set before the first addAndChangeFragment
     * call in onCreate.
     */
    private FragmentManager fMgr;
    private Activity mActivity;
    /**
     * Each tab constant is both the tag passed when the fragment is added and the key that
     * addAndChangeFragment switches on to decide which other fragments to hide.
     */
    private final String TAB_HOME = "home";
    private final String TAB_CATEGORY = "category";
    private final String TAB_CART = "cart";
    private final String TAB_MINE = "mine";
    private final String TAB_CENTER = "center";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pur_home);
        // Injection fills the @ViewInject fields from the layout set just above. It has to run
        // after setContentView and before any tab button is touched.
        x.view().inject(this);
        mActivity = this;
        // Registration lets onEventMainThread receive the tab-layout events; onDestroy ends it.
        EventBus.getDefault().register(this);

        fMgr = getSupportFragmentManager();
        // The home fragment is shown directly rather than by checking its radio button, so
        // onCheckedChanged does not run for this first tab.
        addAndChangeFragment(HomeFragment.getInstance(), TAB_HOME);
        hideAndShow();
        rGMenu.setOnCheckedChangeListener(this);

        dealWXLogin();

        // Records the session start time and resets the error_net counter to 0 each time this
        // activity is created.
        sharedPre.saveString("start_time", TimeUtil.getCurrentTime());
        sharedPre.saveInt("error_net", 0);
    }

    private void dealWXLogin() {
        // The extra is present only when the launching intent carries a loginBean. Without it,
        // nothing is saved.
        WXLoginBean loginBean = (WXLoginBean) getIntent().getSerializableExtra("loginBean");
        if (loginBean != null) {
            // Binds the user id through the application, then stores the token and profile fields
            // in sharedPre. is_login is set to "1", the same string the tab login checks compare
            // with.
            AFApplication.getmApplication().bindAliTS(loginBean.getBody().getUser_data().getUser_id());
            showText("登录成功");
            sharedPre.saveString("is_login", "1");
            sharedPre.saveString("login_success_token", loginBean.getBody().getToken());
            LogUtil.e("------登陆成功的token");
            sharedPre.saveString("phone_number", loginBean.getBody().getUser_data().getMobile_phone());
            sharedPre.saveString("user_namephone_number", loginBean.getBody().getUser_data().getUser_name());
            sharedPre.saveString("userid", loginBean.getBody().getUser_data().getUser_id());
            sharedPre.saveString("email", loginBean.getBody().getUser_data().getEmail());
            sharedPre.saveString("is_surplus_open", loginBean.getBody().getUser_data().getIs_surplus_open());
            sharedPre.saveString("surplus_password", loginBean.getBody().getUser_data().getSurplus_password());
            sharedPre.saveString("birthday", loginBean.getBody().getUser_data().getBirthday());
            sharedPre.saveString("qq", loginBean.getBody().getUser_data().getQq());
            sharedPre.saveString("sav_supplier_id", loginBean.getBody().getUser_data().getSupplier_id());
            sharedPre.saveString("WX_UNION_ID", loginBean.getBody().getUser_data().getWx_union_id());
            sharedPre.saveString("role", loginBean.getBody().getUser_data().getRole());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below read this new intent instead of the one that
        // first created the activity.
        setIntent(intent);
        // The flags are tested in this order and only the first true one acts. For example, an
        // intent carrying both fromCart and home opens only the cart tab.
        if (getIntent().getBooleanExtra("fromCart", false)) {
            performCartClicked();
        } else if (getIntent().getBooleanExtra("fromPaySuccess", false)) {
            performHomeClicked();
        } else if (getIntent().getBooleanExtra("loginFromMine", false)) {
            // The fragment is added and shown directly for the case where its radio button is
            // already checked. In that case performClick changes nothing and onCheckedChanged is
            // not called.
            addAndChangeFragment(MineFragment.getInstance(), TAB_MINE);
            performMineClicked();
        } else if (getIntent().getBooleanExtra("loginFromCart", false)) {
            addAndChangeFragment(CartFragment.getInstance(), TAB_CART);
            performCartClicked();
        } else if (getIntent().getBooleanExtra("home", false)) {
            performHomeClicked();
        } else if (getIntent().getBooleanExtra("loginSupper", false)) {
            performCenterClicked();
        }
    }

    public void performCenterClicked() {
        mMaincenter.performClick();
    }

    public void performHomeClicked() {
        rBHome.performClick();
    }

    public void performCartClicked() {
        // The message radio button is the one mapped to the cart fragment in onCheckedChanged.
        rBMessage.performClick();
    }

    public void performMineClicked() {
        rBMine.performClick();
    }

    private void addAndChangeFragment(Fragment fg, String tag) {
        // Refreshes which bottom buttons are visible for the current role before every tab switch.
        hideAndShow();
        FragmentTransaction ft = fMgr.beginTransaction();
        // A fragment is added to home_content with its tag only the first time; later calls just
        // show it again.
        if (!fg.isAdded()) {
            ft.add(R.id.home_content, fg, tag);
        }
        ft.show(fg);

        // Hides the four other tab fragments so only the chosen one stays visible. An unknown tag
        // hides nothing.
        switch (tag) {
            case TAB_HOME:
                ft.hide(CategoryFragment.getInstance());
                ft.hide(CartFragment.getInstance());
                ft.hide(MineFragment.getInstance());
                ft.hide(CenterFragment.getInstance());
                break;
            case TAB_CATEGORY:
                ft.hide(HomeFragment.getInstance());
                ft.hide(CartFragment.getInstance());
                ft.hide(MineFragment.getInstance());
                ft.hide(CenterFragment.getInstance());
                break;
            case TAB_MINE:
                ft.hide(CategoryFragment.getInstance());
                ft.hide(CartFragment.getInstance());
                ft.hide(HomeFragment.getInstance());
                ft.hide(CenterFragment.getInstance());
                break;
            case TAB_CART:
                ft.hide(CategoryFragment.getInstance());
                ft.hide(HomeFragment.getInstance());
                ft.hide(MineFragment.getInstance());
                ft.hide(CenterFragment.getInstance());
                break;
            case TAB_CENTER:
                ft.hide(CategoryFragment.getInstance());
                ft.hide(CartFragment.getInstance());
                ft.hide(HomeFragment.getInstance());
                ft.hide(MineFragment.getInstance());
                break;
            default:
                break;
        }
        // commit schedules the transaction to run later rather than running it at once.
        ft.commit();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_menu_home:
                addAndChangeFragment(HomeFragment.getInstance(), TAB_HOME);
                break;
            case R.id.main_menu_category:
                addAndChangeFragment(CategoryFragment.getInstance(), TAB_CATEGORY);
                break;
            case R.id.main_menu_message:
                /***判断是否登录*/
                if (UserSp.getIsLogin().equals("1")) {
                    addAndChangeFragment(CartFragment.getInstance(), TAB_CART);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("login_type", "login_from_cart"));
                }
                break;
            case R.id.main_menu_mine:
                /***判断是否登录*/
                if (UserSp.getIsLogin().equals("1")) {
                    addAndChangeFragment(MineFragment.getInstance(), TAB_MINE);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("login_type", "login_from_mine"));
                }
                break;
            case R.id.main_center:
                /***判断是否登录*/
                if (UserSp.getIsLogin().equals("1")) {
                    addAndChangeFragment(CenterFragment.getInstance(), TAB_CENTER);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("login_type", "login_from_mine"));
                }
                break;
        }

        // Every bottom button is redrawn after any check change, including when a login screen was
        // opened instead of a fragment.
        invalidateBottomIcon();

    }

    private void invalidateBottomIcon() {
        rBHome.invalidate();
        rBCategory.invalidate();
        rBMessage.invalidate();
        rBMine.invalidate();
        mMaincenter.invalidate();
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusUtils event. CHANGEROLE
     * applies the same button set as role "1" in hideAndShow, and ORDINARYROLE applies the set
     * used for any other role. Other messages are ignored.
     */
    public void onEventMainThread(EventBusUtils event) {
        int msg = event.getMsg();
        switch (msg) {
            case EventBusUtils.CHANGEROLE:
                rBHome.setVisibility(View.VISIBLE);
                rBCategory.setVisibility(View.VISIBLE);
                rBMessage.setVisibility(View.GONE);
                rBMine.setVisibility(View.GONE);
                mMaincenter.setVisibility(View.VISIBLE);
                break;
            case EventBusUtils.ORDINARYROLE:
                rBHome.setVisibility(View.VISIBLE);
                rBCategory.setVisibility(View.VISIBLE);
                rBMessage.setVisibility(View.VISIBLE);
                rBMine.setVisibility(View.VISIBLE);
                mMaincenter.setVisibility(View.GONE);
                break;
        }

    }

    Handler mHandler;

    {
        // Created in an instance initializer, so the Handler binds to the looper of the thread
        // that builds the activity. Its only job is to clear isExit when the delayed message from
        // exit arrives.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                isExit = false;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOk = true;
        // The back key never reaches super.onKeyDown and goes to exit instead. Every other key
        // keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            isOk = false;
        } else {
            isOk = super.onKeyDown(keyCode, event);
        }
        return isOk;
    }

    private boolean isExit = false;

    public void exit() {
        // A first press sets isExit, shows a toast and schedules a reset after 2000 ms. For
        // example, a second press 1.5 s later closes all activities, while one 2.5 s later just
        // shows the toast again.
        if (!isExit) {
            isExit = true;
            CommonUtil.doToast("再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            AFApplication.finishAllActivity();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics session tracking; this call pairs with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    public void hideAndShow() {
        /****判断是否显示供货商模块*****/
        if (UserSp.getRole().equals("1")) {
            rBHome.setVisibility(View.VISIBLE);
            rBCategory.setVisibility(View.VISIBLE);
            rBMessage.setVisibility(View.GONE);
            rBMine.setVisibility(View.GONE);
            mMaincenter.setVisibility(View.VISIBLE);
        } else {
            rBHome.setVisibility(View.VISIBLE);
            rBCategory.setVisibility(View.VISIBLE);
            rBMessage.setVisibility(View.VISIBLE);
            rBMine.setVisibility(View.VISIBLE);
            mMaincenter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (isDestroy) {
            isDestroy = false;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Request code 100 is the permission request tied to the version check. Only the first
        // result is checked.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CheckVersion.checkVersion(mActivity, false);
            }
        } else {
            // Every other request code gets the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
