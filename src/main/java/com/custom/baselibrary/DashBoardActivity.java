/*
 * Subclasses set their content view and then call setHeader, so the vsHeader stub and header views
 * exist before they are looked up. showProgressDialog and closeProgressDialog share one dialog
 * field, so each screen tracks at most one progress dialog. The date-time picker writes its result
 * straight into a view of this screen through its id.
 */
package com.custom.baselibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Base of the app's screens: the header bar, alert and progress dialogs, and the date-time picker.
 */
public class DashBoardActivity extends Activity {
	/**
	 * The progress dialog this screen last opened; null once it has been closed.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Inflates the header layout into the screen's vsHeader stub. Home goes back to the menu
	 * screen, Feedback opens the settings.
	 */
	public void setHeader(String title, boolean btnHomeVisible, boolean btnFeedbackVisible) {
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		// After inflation the stub leaves the view tree and is no longer found, so a second
		// setHeader call skips inflation and reuses the header views already present.
		if (stub != null) {
			stub.inflate();
		}
		((TextView) findViewById(R.id.txtHeading)).setText(title);
		View btnHome = findViewById(R.id.btnHome);
		View btnFeedback = findViewById(R.id.btnFeedback);
		btnHome.setVisibility(btnHomeVisible ? View.VISIBLE : View.GONE);
		btnFeedback.setVisibility(btnFeedbackVisible ? View.VISIBLE : View.GONE);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// Opens the class named in LoginInfo.gStrLaunchActivity; CLEAR_TOP closes the
				// screens above it when it is already in the task.
				i.setClassName(DashBoardActivity.this, LoginInfo.gStrLaunchActivity);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		btnFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DashBoardActivity.this, SettingsActivity.class));
			}
		});
	}

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public void showProgressDialog(Context context, String message, int style, boolean cancelable) {
		// Closing first means only one dialog is on screen and the field refers to that one.
		closeProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(message);
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.show();
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Clearing the field makes a repeated close do nothing.
		mProgressDialog = null;
	}

	/**
	 * Shows a date (type 1) or date and time (type 3) picker; OK writes the picked value, in the
	 * given format, into the view viewId of this screen.
	 */
	public void DateTimePickerShow(int type, final String format, int layoutId, final int viewId) {
		final View dialogView = View.inflate(this, R.layout.datetimepicker, null);
		final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.TimePicker);
		// Type 3 shows the time picker; every other type hides it.
		timePicker.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
		new AlertDialog.Builder(this).setView(dialogView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar cal = Calendar.getInstance();
						// DatePicker and Calendar both count months from zero, so the month passes
						// through unchanged; seconds are fixed at zero.
						cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getHour(), timePicker.getMinute(), 0);
						((TextView) findViewById(viewId)).setText(new SimpleDateFormat(format).format(cal.getTime()));
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
