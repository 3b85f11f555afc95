package com.talriza.maintainanceapp;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
