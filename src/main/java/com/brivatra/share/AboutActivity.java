/*
 * Shows the about screen: the back image and the hardware back key both close it, tapping the
 * service row passes this context to ToolUtil.joinQQ1Group, and a label shows the app name, then "
 * V", then the version from ToolUtil.getVersionName.
 */
package com.brivatra.share;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.tool.ToolUtil;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
	Context mContext;
	RelativeLayout aboutBack, qq_qun_rl;
	TextView versionName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		mContext = this;
		ImageView back = (ImageView) findViewById(R.id.about_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		qq_qun_rl = (RelativeLayout) findViewById(R.id.qq_service_rl);
		qq_qun_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToolUtil.joinQQ1Group(mContext);

			}
		});
		versionName = (TextView) findViewById(R.id.soft_versionName);
		versionName.setText(getString(R.string.app_name) + " V"
				+ ToolUtil.getVersionName(mContext));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and reports the event as consumed (true). Every other
		// key goes to the superclass, and its result is returned.
		boolean rlt = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			rlt = super.onKeyDown(keyCode, event);
			break;
		}
		return rlt;
	}

}
