/*
 * A plain holder for one fragment switch, read through getters by the code that performs it. Each
 * getter returns the stored reference itself, so a caller that changes the returned array or
 * Bundle also changes this holder.
 */
package com.briterel.mgmerchant.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 描述一次 fragment 切换, 交给 BaseActivity.changeFragment 执行: 目标 fragment 及其参数、入栈的 tag、
 * 要先移除的 fragment、是否清空返回栈; 没有目标时按 backToFragmentTag 退回。
 */
public class FragmentChangeHelper {

    private Fragment targetFragment;
    private Bundle args;
    private String targetFragmentTag;
    /**
     * Several fragments can be named for removal at once, one tag per element.
     */
    private String[] removeFragmentTag;
    private boolean clearAllBackStack;
    private String backToFragmentTag;

    public Fragment getTargetFragment() {
        return targetFragment;
    }

    public Bundle getArgs() {
        return args;
    }

    public String getTargetFragmentTag() {
        return targetFragmentTag;
    }

    public String[] getRemoveFragmentTag() {
        return removeFragmentTag;
    }

    public boolean isClearAllBackStack() {
        return clearAllBackStack;
    }

    public String getBackToFragmentTag() {
        return backToFragmentTag;
    }
}
