package com.talriza.maintainanceapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.classes.SystemSession;
import com.custom.baselibrary.GlVars;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.LoginScreenActivity;

/**
 * Launcher: restores the web service address saved in the settings and opens the login screen,
 * which then opens the menu.
 */
public class MainActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemSession session = new SystemSession(this);
		if (!session.getData("IpAddress").equals("")) {
			GlVars.Api_Link = "http://" + session.getData("IpAddress") + "/" + session.getData("ApiName") + "/"
					+ session.getData("Handler") + ".ashx";
		}
		LoginInfo.gStrLaunchActivity = MasterMenuActivity.class.getName();
		Intent i = new Intent(this, LoginScreenActivity.class);
		i.putExtra("LaunchActivity", LoginInfo.gStrLaunchActivity);
		startActivity(i);
		finish();
	}
}
