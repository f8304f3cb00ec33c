/*
 * Shows the no-network screen with a refresh button. Tapping it gets the ConnectivityManager
 * through the application context and scans every network it reports. At the first network in the
 * CONNECTED state, it asks AFApplication to finish activities of this class name. If none is
 * connected, it shows a prompt to check the network and retry.
 */
package com.briterel.mgmerchant.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;

@ContentView(R.layout.activity_networkerror)
public class NetWorkErrorActivity extends BaseActivity implements View.OnClickListener{
	
	@InitView(R.id.network_error_refresh)
	private Button refreshNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.initViewAndData();
	}
	
	private void initViewAndData() {
		try {
			InitViewUtil.initView(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		this.refreshNet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_error_refresh:
			ConnectivityManager manager = (ConnectivityManager) AFApplication.getmApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// If the manager is null, a tap does nothing: this screen stays and no prompt is
			// shown.
			if (manager != null) {
				boolean isConnect = false;
				NetworkInfo[] info = manager.getAllNetworkInfo();
				// The loop stops at the first connected network. An empty array leaves isConnect
				// false, so the prompt is shown.
				for (int i = 0; i < info.length; i++) {
					NetworkInfo.State state = info[i].getState();
					if (NetworkInfo.State.CONNECTED == state) {
						isConnect = true;
						AFApplication.finishActivityOfClassName(NetWorkErrorActivity.class.getName());
						break;
					}
				}
				if (!isConnect) {
					this.showText("请检查网络后重试");
				}
			}
			break;
		}
	}
}
