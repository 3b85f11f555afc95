package com.custom.baselibrary;

/**
 * The logged-in user and the app's fixed codes, filled by LoginScreenActivity.
 */
public class LoginInfo {
	public static String gStrSiteCode = "";
	public static String gStrUserCode = "";
	public static String gStrMasterUser = "";
	public static String gStrDeviceID = "";
	/** Class name of the screen opened after login. */
	public static String gStrLaunchActivity = "";
	/** Tool memo statuses: accepted and rejected. */
	public static String gStrAccpted = "A";
	public static String gStrRejected = "X";
}
