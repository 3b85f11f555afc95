package com.custom.baselibrary;

/**
 * Global values shared by every screen. Api_Link is the web service address that WSPSAPI posts
 * to; SettingsActivity sets it on save and MainActivity rebuilds it from the saved settings.
 */
public class GlVars {
	public static String Api_Link = "";
}
