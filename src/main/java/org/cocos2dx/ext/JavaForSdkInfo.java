/*
 * Static storage shared by the scripts and the Java SDK code: the scripts call the setters for the
 * login and payment strings, the SDK side fills in the uid, the login state and the device info,
 * and the scripts poll the getters. Callbacks work as one-shot mailboxes: registerCallInfo stores
 * a JSON result under a name, registerCallBack marks that name open, and the scripts poll
 * IsCallBackOpen and then call GetCallBackInfo, which closes it again.
 */
package org.cocos2dx.ext;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The scripts' side of the bridge: what the scripts set for the SDK calls, and what the SDK
 * leaves here for the scripts to read.
 */
public class JavaForSdkInfo
{
	static Handler m_Handler = null;
	static Activity m_Activity = null;
	static Context m_Context = null;

	static String m_SDKLoginUid = "";
	/**
	 * 0 by default; the tests read 1 after a successful login and 0 after a confirmed logout.
	 */
	static int m_SDKLoginState = 0;
	static String m_PayExternStr1 = "";
	static String m_PayExternStr2 = "";
	static String m_PayForSubject = "";
	/**
	 * Stays empty until InitAndroiInfo succeeds.
	 */
	static String m_AndroidInfo = "";

	// Per callback name: its info, and whether it is open for the scripts to read.
	static HashMap<String, String> m_CallInfo = new HashMap<String, String>();
	static HashMap<String, Boolean> m_CallOpen = new HashMap<String, Boolean>();

	public static void InitSDKHandle(Handler handler, Activity act, Context ctx)
	{
		m_Handler = handler;
		m_Activity = act;
		m_Context = ctx;
	}

	// 设备信息：版本名、版本号、机型、系统版本
	public static void InitAndroiInfo(Activity act)
	{
		try {
			PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			// Produces JSON such as {"versionName":"1.0","versionCode":1,...}; any failure,
			// including a package that is not found, is printed and leaves the previous value in
			// place.
			m_AndroidInfo = new JSONObject().put("versionName", info.versionName)
					.put("versionCode", info.versionCode).put("model", Build.MODEL)
					.put("release", Build.VERSION.RELEASE).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String GetAndroidInfo()
	{
		return m_AndroidInfo;
	}

	public static void SetSDKLoginUid(String uid)
	{
		m_SDKLoginUid = uid;
	}

	public static String GetSDKLoginUid()
	{
		return m_SDKLoginUid;
	}

	public static void SetSDKLoginState(int state)
	{
		m_SDKLoginState = state;
	}

	public static int GetSDKLoginState()
	{
		return m_SDKLoginState;
	}

	public static void SetPayExternStr1(String str)
	{
		m_PayExternStr1 = str;
	}

	public static String GetPayExternStr1()
	{
		return m_PayExternStr1;
	}

	public static void SetPayExternStr2(String str)
	{
		m_PayExternStr2 = str;
	}

	public static String GetPayExternStr2()
	{
		return m_PayExternStr2;
	}

	public static void SetPayForSubject(String str)
	{
		m_PayForSubject = str;
	}

	public static String GetPayForSubject()
	{
		return m_PayForSubject;
	}

	// ============================回调============================ //
	public static void registerCallInfo(String name, int code, String msg)
	{
		try {
			// Stores a string such as {"code":1,"msg":"logout success"}; a later call with the
			// same name replaces it, and storing the info does not open the callback.
			m_CallInfo.put(name, new JSONObject().put("code", code).put("msg", msg).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback is open for the scripts when it is both registered and opened.
	 */
	public static void registerCallBack(String name, boolean isRegister, boolean isOpen)
	{
		// This overwrites any earlier state, so registering with isOpen false closes a pending
		// callback.
		m_CallOpen.put(name, isRegister && isOpen);
	}

	public static boolean IsCallBackOpen(String name)
	{
		// A name that was never registered gives null from the map, which counts as closed.
		return Boolean.TRUE.equals(m_CallOpen.get(name));
	}

	/**
	 * Reading a callback's info closes it.
	 */
	public static String GetCallBackInfo(String name)
	{
		// This closes the callback even when no info was stored, and then returns null; the info
		// itself is kept, so a second read returns it again with the callback closed.
		m_CallOpen.put(name, false);
		return m_CallInfo.get(name);
	}
}
