/*
 * Shows the about screen and fills its version line from the app's installed package info.
 */
package com.belvitra.website.moudle.setting;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;

/**
 * 关于我们：app name, version and a short introduction.
 */
public class AboutActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle("关于我们");
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// The text is the app name, then " V", then the version name, and if the lookup fails the
		// line ends right after "V".
		tv_version.setText(getString(R.string.app_name) + " V" + getVersionName());
	}

	private String getVersionName() {
		// Any lookup failure or a null versionName gives "", so the screen still opens without an
		// exception.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
