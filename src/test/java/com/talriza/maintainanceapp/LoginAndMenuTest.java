/*
 * Checks the start of the app: the launcher opens the login screen, which opens the menu after a
 * valid login. It also checks that the settings screen builds and saves the web service link, that
 * the launcher restores it on the next start, and that the menu opens both memo forms.
 */
package com.talriza.maintainanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.common.classes.SystemSession;
import com.custom.baselibrary.GlVars;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.LoginScreenActivity;
import com.custom.baselibrary.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginAndMenuTest extends ServerTestSupport {

	/**
	 * The launcher finishes after starting the login screen; building that screen from the same
	 * intent passes on its LaunchActivity extra.
	 */
	private LoginScreenActivity openLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent toLogin = nextStarted(main, LoginScreenActivity.class);
		return Robolectric.buildActivity(LoginScreenActivity.class, toLogin).setup().get();
	}

	private static void typeLogin(LoginScreenActivity login, String site, String emp, String password) {
		((EditText) login.findViewById(R.id.edt_SiteCode)).setText(site);
		((EditText) login.findViewById(R.id.edt_EmpCode)).setText(emp);
		((EditText) login.findViewById(R.id.edt_Password)).setText(password);
		login.findViewById(R.id.btn_Login_Submit).performClick();
	}

	@Test
	public void startLogsInAndOpensTheMenu() {
		LoginScreenActivity login = openLogin();
		TextView status = (TextView) login.findViewById(R.id.txt_LoginStatus);

		typeLogin(login, SITE, "101", "");
		// An empty password is refused on the screen itself with a message.
		assertEquals("Please Enter Site Code, Employee Code and Password", status.getText().toString());

		typeLogin(login, SITE, "101", "wrong");
		// A wrong password waits for the server's refusal, and no screen is started.
		waitFor("the server's refusal", () -> status.getText().toString().startsWith("Invalid"));
		assertNull(shadowOf(login).getNextStartedActivity());

		typeLogin(login, SITE, "101", "ravi101");
		waitFor("login", () -> login.isFinishing());
		nextStarted(login, MasterMenuActivity.class);
		// A successful login stores the user and site codes in LoginInfo for later screens.
		assertEquals("101", LoginInfo.gStrUserCode);
		assertEquals(SITE, LoginInfo.gStrSiteCode);
	}

	@Test
	public void settingsPointTheNextRequestAtTheSavedServer() {
		String hostAndPort = baseUrl.substring("http://".length());
		// The link is first pointed at an unusable server, so the assertions prove that saving
		// replaced it.
		GlVars.Api_Link = "http://127.0.0.1:1/nothing.ashx";
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.Img_ipaddress).performClick();
		((EditText) settings.findViewById(R.id.edt_ipaddress)).setText(hostAndPort);
		((EditText) settings.findViewById(R.id.edt_api_name)).setText("MaintenanceApi");
		((EditText) settings.findViewById(R.id.edt_Handler)).setText("Maintenance");
		settings.findViewById(R.id.btnSave).performClick();
		assertEquals(baseUrl + "/MaintenanceApi/Maintenance.ashx", GlVars.Api_Link);
		assertEquals(GlVars.Api_Link, new SystemSession(settings).getData("websrevicelink"));
		nextStarted(settings, LoginScreenActivity.class);

		// Clearing the link and starting from the launcher proves that it is rebuilt from the
		// saved address, API name and handler; the master login then proves the rebuilt link
		// reaches the server.
		GlVars.Api_Link = "";
		LoginScreenActivity login = openLogin();
		assertEquals("saved settings are restored at start", baseUrl + "/MaintenanceApi/Maintenance.ashx", GlVars.Api_Link);
		typeLogin(login, SITE, "master", "master123");
		waitFor("login", () -> login.isFinishing());
	}

	@Test
	public void menuOpensBothForms() {
		loginAs("101");
		MasterMenuActivity menu = Robolectric.buildActivity(MasterMenuActivity.class).setup().get();
		menu.findViewById(R.id.btn_tool_breakdown).performClick();
		nextStarted(menu, BreakDownFormActivity.class);
		menu.findViewById(R.id.btn_regular_breakdown).performClick();
		nextStarted(menu, CostCenterComplaintActivity.class);
	}
}
