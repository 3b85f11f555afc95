package com.custom.baselibrary;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.classes.SystemSession;

public class SettingsActivity extends DashBoardActivity {

	/**
	 * Caption labels for each setting; they are hidden together with the value text when its row
	 * switches to edit mode.
	 */
	TextView txt_versionname, txt_version_code, ipaddress, apiname,
			handlername;
	EditText edt_ipaddress, edt_api_name, edt_Handler;
	TextView txt_ipaddress, txt_api_name, txt_Handler;

	ImageView Img_ipaddress, Img_api_name, Img_Handler;

	Button btnSave, btnCancel;

	public SystemSession session;

	String lStrTestSession;
	String lStrIpAdress, lStrAPIName, lStrHandlerName, lStripAddress;
	/**
	 * Scheme prefix that Save puts in front of the IP address when it builds the link.
	 */
	String lStrHTTP = "http://";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_settings);

		setHeader("Edit Settings", true, true);
		session = new SystemSession(SettingsActivity.this);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String version = pInfo.versionName;
			int verCode = pInfo.versionCode;
			txt_versionname = (TextView) findViewById(R.id.txt_versionname);
			txt_versionname.setText(version);
			txt_version_code = (TextView) findViewById(R.id.txt_version_code);
			// String.valueOf is needed because setText(int) would treat the number as a string
			// resource id.
			txt_version_code.setText(String.valueOf(verCode));
			Toast.makeText(getApplicationContext(), version + verCode,
					Toast.LENGTH_LONG).show();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		lStrTestSession = session.getData("websrevicelink");
		lStrIpAdress = session.getData("IpAddress");
		lStrAPIName = session.getData("ApiName");
		lStrHandlerName = session.getData("Handler");

		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		ipaddress = (TextView) findViewById(R.id.ipaddress);
		apiname = (TextView) findViewById(R.id.apiname);
		handlername = (TextView) findViewById(R.id.handlername);

		// IP-Address
		edt_ipaddress = (EditText) findViewById(R.id.edt_ipaddress);
		txt_ipaddress = (TextView) findViewById(R.id.txt_ipaddress);

		txt_ipaddress.setText(lStrIpAdress);
		// The editor is pre-filled with the stored value, so Save keeps an unchanged setting even
		// if its row was never opened for editing.
		edt_ipaddress.setText(lStrIpAdress);

		Img_ipaddress = (ImageView) findViewById(R.id.Img_ipaddress);

		// api name
		edt_api_name = (EditText) findViewById(R.id.edt_api_name);
		txt_api_name = (TextView) findViewById(R.id.txt_api_name);
		txt_api_name.setText(lStrAPIName);
		edt_api_name.setText(lStrAPIName);
		Img_api_name = (ImageView) findViewById(R.id.Img_api_name);

		// Handler-Name
		edt_Handler = (EditText) findViewById(R.id.edt_Handler);
		txt_Handler = (TextView) findViewById(R.id.txt_Handler);

		txt_Handler.setText(lStrHandlerName);
		edt_Handler.setText(lStrHandlerName);
		Img_Handler = (ImageView) findViewById(R.id.Img_Handler);

		// The swap only goes one way: no handler here shows the read-only row again.
		Img_ipaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_ipaddress.setVisibility(View.VISIBLE);
				ipaddress.setVisibility(View.GONE);
				txt_ipaddress.setVisibility(View.GONE);
				Img_ipaddress.setVisibility(View.GONE);
			}
		});

		Img_api_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_api_name.setVisibility(View.VISIBLE);
				apiname.setVisibility(View.GONE);
				txt_api_name.setVisibility(View.GONE);
				Img_api_name.setVisibility(View.GONE);
			}
		});

		Img_Handler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_Handler.setVisibility(View.VISIBLE);
				handlername.setVisibility(View.GONE);
				txt_Handler.setVisibility(View.GONE);
				Img_Handler.setVisibility(View.GONE);
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String lStrApiLink = "";
				String TemplStrIpAdress = "";
				String TemplStrAPIName = "";
				String TemplStrHandlerName = "";
				String TemplStrApiLink;

				TemplStrIpAdress = edt_ipaddress.getText().toString().trim();
				TemplStrAPIName = edt_api_name.getText().toString().trim();
				TemplStrHandlerName = edt_Handler.getText().toString().trim();
				TemplStrApiLink = lStrHTTP + TemplStrIpAdress + "/"
						+ TemplStrAPIName + "/" + TemplStrHandlerName + ".ashx";
				// Updating the global lets code running in this process use the new link right
				// away, while the session keys below hold it for later reads through getData.
				GlVars.Api_Link = TemplStrApiLink;

				session.addData("websrevicelink", TemplStrApiLink);
				session.addData("IpAddress", TemplStrIpAdress);
				session.addData("ApiName", TemplStrAPIName);
				session.addData("Handler", TemplStrHandlerName);

				Toast.makeText(getApplicationContext(),
						"Settings Save SucessFully " + TemplStrApiLink,
						Toast.LENGTH_SHORT).show();

				Intent iLogin = new Intent(SettingsActivity.this,
						LoginScreenActivity.class);
				// The launch-activity value from LoginInfo is passed on to the login screen
				// unchanged.
				iLogin.putExtra("LaunchActivity", LoginInfo.gStrLaunchActivity);
				// With CLEAR_TOP, if a LoginScreenActivity is already in the task, the activities
				// above it are removed and that instance is brought to the front.
				iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(iLogin);
				// Finishing leaves the settings screen out of the back stack, so Back from login
				// does not return here.
				finish();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any edits are dropped, because only Save writes to the session or GlVars.
				finish();

			}
		});
	}

}
