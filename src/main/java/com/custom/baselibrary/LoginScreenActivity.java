/*
 * Checks that the three trimmed fields are non-empty, then runs UserLogin, whose background step
 * posts the credentials through WSPSAPI and returns null on success or the text to show on
 * failure. Back on the main thread, onPostExecute either shows that text or stores the site code,
 * the employee code and the device's Android ID in LoginInfo, then starts the next screen and
 * finishes itself, so Back does not return to login.
 */
package com.custom.baselibrary;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks site code, employee code and password with the web service (UserLogin). On success it
 * fills LoginInfo and opens the screen named by the LaunchActivity extra.
 */
public class LoginScreenActivity extends DashBoardActivity {
	EditText edt_SiteCode, edt_EmpCode, edt_Password;
	Button btn_Login_Submit;
	TextView txt_LoginStatus, txt_mySetting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_screen);
		edt_SiteCode = (EditText) findViewById(R.id.edt_SiteCode);
		edt_EmpCode = (EditText) findViewById(R.id.edt_EmpCode);
		edt_Password = (EditText) findViewById(R.id.edt_Password);
		btn_Login_Submit = (Button) findViewById(R.id.btn_Login_Submit);
		txt_LoginStatus = (TextView) findViewById(R.id.txt_LoginStatus);
		txt_mySetting = (TextView) findViewById(R.id.txt_mySetting);

		btn_Login_Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lStrSiteCode = edt_SiteCode.getText().toString().trim();
				String lStrEmpCode = edt_EmpCode.getText().toString().trim();
				String lStrPassword = edt_Password.getText().toString().trim();
				// Because the values are trimmed, input made only of spaces counts as empty and no
				// request is sent.
				if (lStrSiteCode.equals("") || lStrEmpCode.equals("") || lStrPassword.equals("")) {
					txt_LoginStatus.setText("Please Enter Site Code, Employee Code and Password");
				} else {
					new UserLogin().execute(lStrSiteCode, lStrEmpCode, lStrPassword);
				}
			}
		});

		txt_mySetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginScreenActivity.this, SettingsActivity.class));
			}
		});
	}

	/**
	 * The String result is an error text, or null on success; the codes are kept in fields so
	 * onPostExecute can store them.
	 */
	private class UserLogin extends AsyncTask<String, Void, String> {
		String lStrSiteCode, lStrEmpCode;

		@Override
		protected void onPreExecute() {
			showProgressDialog(LoginScreenActivity.this, "Please Wait....", 0, false);
		}

		@Override
		protected String doInBackground(String... params) {
			lStrSiteCode = params[0];
			try {
				JSONObject lJsnReply = WSPSAPI.Instance().GetData("UserLogin",
						new String[] { "pStrSiteCode", "pStrEmpCode", "pStrPassword" }, params);
				// Any Status other than Success, case ignored, makes the service's ErrorMessage
				// the text shown to the user.
				if (!lJsnReply.getString("Status").equalsIgnoreCase("Success")) {
					return lJsnReply.getString("ErrorMessage");
				}
				// Data is a JSON array held as text; the employee code comes from its first row,
				// and an empty array throws into the catch below.
				lStrEmpCode = new JSONArray(lJsnReply.getString("Data")).getJSONObject(0).getString("EmpCode");
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				// Network failures and JSON parse errors both end here, so a malformed reply also
				// reads as an unreachable server.
				return "Cannot reach the server: " + e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			closeProgressDialog();
			if (error != null) {
				txt_LoginStatus.setText(error);
				return;
			}
			txt_LoginStatus.setText("");
			LoginInfo.gStrSiteCode = lStrSiteCode;
			LoginInfo.gStrUserCode = lStrEmpCode;
			// The same employee code fills both the user and the master-user slots.
			LoginInfo.gStrMasterUser = lStrEmpCode;
			LoginInfo.gStrDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			String lStrLaunch = getIntent().getStringExtra("LaunchActivity");
			Intent i = new Intent();
			// The LaunchActivity extra, when present, wins over the class name stored in
			// LoginInfo.
			i.setClassName(LoginScreenActivity.this, lStrLaunch != null ? lStrLaunch : LoginInfo.gStrLaunchActivity);
			startActivity(i);
			finish();
		}
	}
}
