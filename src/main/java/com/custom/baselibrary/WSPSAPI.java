/*
 * One shared instance serves every request; GetData builds a form body of MethodName followed by
 * each name-value pair, all URL-encoded as UTF-8, posts it, and parses the whole reply as one JSON
 * object. It blocks on the network, so the screens call it from AsyncTask background steps.
 * InsertData forwards to GetData unchanged.
 */
package com.custom.baselibrary;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Calls the maintenance web service: an HTTP POST to GlVars.Api_Link, form-encoded, with field
 * MethodName and one field per parameter. The reply is a JSON object with Status, Data (a JSON
 * array as text) and ErrorMessage.
 */
public class WSPSAPI {
	private static WSPSAPI mInstance;

	public static synchronized WSPSAPI Instance() {
		if (mInstance == null) {
			mInstance = new WSPSAPI();
		}
		return mInstance;
	}

	public JSONObject GetData(String pStrMethod, String[] pStrParams, Object[] pObjValues) throws Exception {
		StringBuilder lStrBody = new StringBuilder("MethodName=" + URLEncoder.encode(pStrMethod, "UTF-8"));
		// Names and values pair by index and values become text through String.valueOf; for
		// example UserLogin with pStrSiteCode S1 yields MethodName=UserLogin&pStrSiteCode=S1.
		for (int i = 0; i < pStrParams.length; i++) {
			lStrBody.append('&').append(URLEncoder.encode(pStrParams[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(pObjValues[i]), "UTF-8"));
		}
		HttpURLConnection lConn = (HttpURLConnection) new URL(GlVars.Api_Link).openConnection();
		lConn.setRequestMethod("POST");
		lConn.setDoOutput(true);
		lConn.setConnectTimeout(15000);
		lConn.setReadTimeout(30000);
		lConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream lOut = lConn.getOutputStream();
		lOut.write(lStrBody.toString().getBytes("UTF-8"));
		lOut.close();
		// For status 400 and above the error stream is read, so a JSON error body still parses; a
		// body that is not JSON throws from the JSONObject constructor.
		InputStream lIn = lConn.getResponseCode() < 400 ? lConn.getInputStream() : lConn.getErrorStream();
		ByteArrayOutputStream lReply = new ByteArrayOutputStream();
		byte[] lBuf = new byte[8192];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = lIn.read(lBuf)) > 0;) {
			lReply.write(lBuf, 0, n);
		}
		lIn.close();
		return new JSONObject(lReply.toString("UTF-8"));
	}

	public JSONObject InsertData(String pStrMethod, String[] pStrParams, Object[] pObjValues) throws Exception {
		return GetData(pStrMethod, pStrParams, pObjValues);
	}
}
