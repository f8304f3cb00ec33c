package com.briterel.mgmerchant.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 描述一次 fragment 切换, 交给 BaseActivity.changeFragment 执行: 目标 fragment 及其参数、入栈的 tag、
 * 要先移除的 fragment、是否清空返回栈; 没有目标时按 backToFragmentTag 退回。
 */
public class FragmentChangeHelper {

    private final Fragment targetFragment;
    private Bundle args;
    private String targetFragmentTag;
    private String[] removeFragmentTag;
    private boolean clearAllBackStack;
    private String backToFragmentTag;

    public FragmentChangeHelper(Fragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    public Fragment getTargetFragment() {
        return targetFragment;
    }

    public Bundle getArgs() {
        return args;
    }

    public FragmentChangeHelper setArgs(Bundle args) {
        this.args = args;
        return this;
    }

    public String getTargetFragmentTag() {
        return targetFragmentTag;
    }

    public FragmentChangeHelper setTargetFragmentTag(String targetFragmentTag) {
        this.targetFragmentTag = targetFragmentTag;
        return this;
    }

    public String[] getRemoveFragmentTag() {
        return removeFragmentTag;
    }

    public FragmentChangeHelper setRemoveFragmentTag(String... removeFragmentTag) {
        this.removeFragmentTag = removeFragmentTag;
        return this;
    }

    public boolean isClearAllBackStack() {
        return clearAllBackStack;
    }

    public FragmentChangeHelper setClearAllBackStack(boolean clearAllBackStack) {
        this.clearAllBackStack = clearAllBackStack;
        return this;
    }

    public String getBackToFragmentTag() {
        return backToFragmentTag;
    }

    public FragmentChangeHelper setBackToFragmentTag(String backToFragmentTag) {
        this.backToFragmentTag = backToFragmentTag;
        return this;
    }
}
