/*
 * Provides shared behaviour for the app's activities. onCreate injects views, opens a "userbitmap"
 * preferences store and registers the activity on AFApplication's stack. Helpers show and dismiss
 * a single loading dialog, and show text through one reused static Toast. changeFragment swaps
 * fragments in R.id.home_content as a FragmentChangeHelper directs.
 */
package com.briterel.mgmerchant.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.ioc.ViewInjectUtils;
import com.briterel.mgmerchant.util.FragmentChangeHelper;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.utility.SharedPre;
import com.zdd.autolayout.AutoLayoutActivity;

public class BaseActivity extends AutoLayoutActivity {
	protected SharedPre sharedPre;
	private FragmentManager fMgr;
	/**
	 * Static, so every activity shares one Toast. Both showText methods reuse it and replace its
	 * text, so quick successive messages update one toast instead of queueing several.
	 */
	public static Toast mToast;
	/**
	 * Holds only the most recently shown loading dialog, which is the one dismissLoadingDialog
	 * closes.
	 */
	protected Dialog dialog;
	protected Context mContext;

	public BaseActivity() {
		super();
		// The manager is cached at construction and used by changeFragment for every transaction
		// and pop.
		fMgr = getSupportFragmentManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sharedPre = new SharedPre(this, "userbitmap");
		// 注入view
		ViewInjectUtils.inject(this);
		AFApplication.addToActivityStack(this);
	}

	protected void showLoadingDialog(Context ctx, boolean cancelable, boolean canceledOnTouchOutside) {
		showLoadingDialog(ctx, "数据加载中...", cancelable, canceledOnTouchOutside);
	}

	protected void showLoadingDialog(Context ctx, String msg, boolean cancelable, boolean canceledOnTouchOutside) {
		dialog = Utils.createLoadingDialog(ctx, msg, cancelable, canceledOnTouchOutside);
		dialog.show();
	}

	protected void showLoadingDialog(Context ctx) {
		showLoadingDialog(ctx, "数据加载中...");
	}

	/**
	 * The shorter overloads pass through here with cancelable true and cancel-on-outside-touch
	 * false, then reach the four-argument version.
	 */
	protected void showLoadingDialog(Context ctx, String msg) {
		showLoadingDialog(ctx, msg, true, false);
	}

	protected void dismissLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	/**
	 * True for null or the empty string; whitespace-only text counts as non-empty.
	 */
	public static boolean isNull(String arg) {
		if (arg == null || arg.equals(""))
			return true;
		else
			return false;
	}
	public static void showText(Context context, Object text) {
		if (mToast == null)
			mToast = Toast.makeText(context, text.toString(), Toast.LENGTH_SHORT);
		else
			mToast.setText(text.toString());
		mToast.show();
	}

	public void showText(Object text) {
		if (mToast == null)
			mToast = Toast.makeText(this, text.toString(), Toast.LENGTH_SHORT);
		else
			mToast.setText(text.toString());
		mToast.show();
	}

	/**
	 * 切换fragment
	 * 
	 * */
	public void changeFragment(FragmentChangeHelper helper) {
		// A null helper means plain back navigation: the top back-stack entry is popped at once.
		if (helper == null) {
			fMgr.popBackStackImmediate();
		} else if (helper.getTargetFragment() != null) {
			FragmentTransaction tran = fMgr.beginTransaction();
			Fragment targetFragment = helper.getTargetFragment();
			if (targetFragment != null) {
				Bundle args = helper.getArgs();
				if (args != null) {
					targetFragment.setArguments(args);
				}
			}
			String targetFragmentTag = helper.getTargetFragmentTag();
			if (targetFragmentTag != null) {
				tran.addToBackStack(targetFragmentTag);
			}
			String[] removeFragmentTag = helper.getRemoveFragmentTag();
			if (removeFragmentTag != null) {
				for (String removeTag : removeFragmentTag) {
					tran.remove(fMgr.findFragmentByTag(removeTag));
				}
			}

			// Pops every back-stack entry, the first one included, before the replacement is
			// committed.
			if (helper.isClearAllBackStack()) {
				fMgr.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			tran.replace(R.id.home_content, targetFragment)
					.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out).commit();
		} else {
			// With no target fragment, the helper names a tag to return to; that entry and
			// everything above it are popped.
			String backToFragmentTag = helper.getBackToFragmentTag();
			if (backToFragmentTag != null) {
				fMgr.popBackStackImmediate(backToFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}

}
