/*
 * Stand-in for the AutoLayout library's AutoLayoutActivity, which is not served here. The app's
 * BaseActivity extends it only as its AppCompat base; nothing in the app relies on the library's
 * screen-size scaling, so this is a plain AppCompatActivity.
 */
package com.zdd.autolayout;

import android.support.v7.app.AppCompatActivity;

/** Base activity of every screen of the app (through ui.BaseActivity). */
public class AutoLayoutActivity extends AppCompatActivity {
}
