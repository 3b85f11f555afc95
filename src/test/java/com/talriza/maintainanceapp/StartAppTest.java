/*
 * Starts MainActivity as the launcher would, follows it to the login screen it starts, and renders
 * that screen's window into target/start.png; the test only checks that the file is not empty. The
 * qualifiers fix a 360 by 640 dp xhdpi screen, which is 720 by 1280 pixels, and the bitmap takes
 * the decor view's laid-out size.
 */
package com.talriza.maintainanceapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.custom.baselibrary.LoginScreenActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: launches the app as its launcher does, against the server from
 * stubs/, and draws its first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends ServerTestSupport {

	@Test
	public void startDrawsTheFirstScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The intent MainActivity started is reused so the login screen gets the same extras.
		Activity screen = Robolectric.buildActivity(LoginScreenActivity.class, nextStarted(main, LoginScreenActivity.class)).setup().get();
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(png.length() > 0);
	}
}
