/*
 * Presents a layout holding a SnapWebView as a snap page, reporting it at top only when the last
 * scroll left the vertical offset at 0, and always reporting it at bottom.
 */
package com.briterel.mgmerchant.snapdetail;

import android.content.Context;
import android.view.View;

import com.briterel.mgmerchant.R;

public class ContentPage implements SnapPageLayout.SnapPage {

	private View rootView = null;
	private SnapWebView mWebView = null;
	/**
	 * False until the web view reports its first scroll event.
	 */
	private boolean isTop = false;
	private Context context;

	public ContentPage(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;

		mWebView = (SnapWebView) this.rootView.findViewById(R.id.webview);
		mWebView.setOnJDScrollListener(new SnapWebView.OnJDScrollListener() {
			@Override
			public void onScroll(int x, int y, int oldx, int oldy) {
				if (y == 0) {
					isTop = true;
				} else {
					isTop = false;
				}
			}
		});
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return isTop;
	}

	@Override
	public boolean isAtBottom() {
		return true;
	}
}
