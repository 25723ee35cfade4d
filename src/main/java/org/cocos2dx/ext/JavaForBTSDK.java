/*
 * Connects game code to an account and payment SDK on Android. Game code calls the public methods
 * of one shared instance, and each call posts a numeric code to m_Handler, which runs the matching
 * ...Main method on the handler's thread. The Main methods read JSON strings held by
 * JavaForSdkInfo, build SDK objects and call the SDK manager. InitSDK must run first, because it
 * stores the manager and registers the listeners that report results. Login state and the logout
 * callback flow back to the game through JavaForSdkInfo setters.
 */
package org.cocos2dx.ext;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mellerel.entity.GameInfor;
import com.mellerel.entity.MellerelPay;
import com.mellerel.listen.CancellationListen;
import com.mellerel.listen.GameInforListen;
import com.mellerel.listen.LoginListen;
import com.mellerel.listen.LogoutListen;
import com.mellerel.listen.PayListen;
import com.mellerel.sdk.SdkManager;
import com.norvetra.qipa.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaForBTSDK
{
	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	static JavaForBTSDK m_single = null;
	static boolean m_isTouristsUser = true;
	/**
	 * Set only in InitSDK, together with _signalCtx.
	 */
	static Activity _signalAct = null;
	static Context _signalCtx = null;

	/**
	 * The first call builds m_Handler through the constructor, and the no-argument Handler binds
	 * to the Looper of the calling thread, throwing if that thread has none.
	 */
	public static JavaForBTSDK getInstance()
	{
		if (m_single == null)
			m_single = new JavaForBTSDK();
		return m_single;
	}
	
	// 初始化SDK
	public void InitSDK(Bundle savedInstanceState, Activity act, Context ctx)
	{
		_signalAct = act;
		_signalCtx = ctx;
		
		//初始化参数设置
		sdkApi = ((MyApplication)(act.getApplication())).manager;
 		cancellationListen = new MyCancellationListen();
		gameInforListen= new MyGameInforListen();
		loginListen = new MyLoginListen();
		logoutListen = new MyLogoutListen();
		payListen = new MyPayListen();
		// activity_creat runs before the listeners are registered, and each register call returns
		// an object that accepts the next registration, so they chain.
		sdkApi.activity_creat(act, savedInstanceState);
		sdkApi.register_cancellationListen(cancellationListen).
		register_gameInforListen(gameInforListen).
		register_loginListen(loginListen).
		register_logoutListen(logoutListen).
		register_payListen(payListen);
	}
	
	// ============================登录============================ //
	public void sdkLogin()
	{
		// Code 0 routes to sdkLoginMain. Each public method below posts its own code the same way,
		// so the SDK work runs on the handler's thread rather than the caller's.
		m_Handler.sendEmptyMessage(0);
	}
	
	public void sdkLoginMain()
	{
		// This login passes its own listener, while the MyLoginListen registered in InitSDK only
		// logs.
		SdkManager.geApi().login(new LoginListen() {
			
			@Override
			public void defeat(String result) {
				//登陆失败回调
				Log.d("aaa", result);
				
			}
			
			@Override
			public void login_success(String result) {
								
				try {
					
					//登陆成功后回调
					JSONObject myJsonObject = new JSONObject(result);
					// If the result is not JSON or lacks surper_user_id, a JSONException skips
					// both setters and the login state stays as it was. The raw result is still
					// logged afterwards.
					String surper_user_id = myJsonObject.getString("surper_user_id");
					JavaForSdkInfo.SetSDKLoginUid(surper_user_id);
					JavaForSdkInfo.SetSDKLoginState(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("aaa", result);
				
			}
			
			@Override
			public void login_defeat(String result) {
				//登陆失败回调
				Log.d("aaa", result);
			}
		});
	}
	// ===========================登出============================ //
	public void sdkLogout()
	{
		m_Handler.sendEmptyMessage(6);
	}
	
	public void sdkLogoutMain()
	{	
		// The state is cleared before the SDK call, so the game sees logged-out even if the logout
		// later fails.
		JavaForSdkInfo.SetSDKLoginState(0);
		SdkManager.geApi().logout();
	}
	
	// ===========================登出回调============================ //
	public void sdkLogoutCall()
	{
		// Runs for code 8, which only MyLogoutListen posts on logout success. It clears the state
		// again, then records the "LoginOut" info before registering the callback.
		JavaForSdkInfo.SetSDKLoginState(0);
		JavaForSdkInfo.registerCallInfo("LoginOut", 1, "logout success");
		JavaForSdkInfo.registerCallBack("LoginOut", true, true);
	}
	// ===========================支付============================ //
	public void pay()
	{
		m_Handler.sendEmptyMessage(1);
	}
	
	public void payMain()
	{
		// 获取游戏传过来的SDK支付参数
		String jsonString  = JavaForSdkInfo.GetPayExternStr1();
		try {
			
			JSONObject jb = new JSONObject(jsonString);
			String myorder_ID = jb.getString("orderId");
			// getInt keeps only the integer part, so "money": 6.5 becomes 6 and is stored as 6.0f.
			// Any missing key jumps to the catch, so sdkApi.pay is never reached with partial
			// data.
			float myprice = jb.getInt("money");
			String myrolename = jb.getString("playerName");
			String mygoodname = jb.getString("productName");
			String mygoodcount = jb.getString("number");
			
			// 创建支付对象  
			MellerelPay pay=new MellerelPay();
			pay.setInfo(myorder_ID);  //设置订单号
			pay.setPrice(myprice);       //设置价格
			pay.setRole_name(myrolename);  //设置角色名称
			pay.setTitle(mygoodname);
			pay.setNums(mygoodcount);
			// The remark comes from a separate JavaForSdkInfo string, not from the JSON parsed
			// above.
			String jsonmsg = JavaForSdkInfo.GetPayForSubject();
			pay.setRemark(jsonmsg);

			
			sdkApi.pay(pay);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// ============================进入游戏服============================ //
	public void loginServer()
	{
		m_Handler.sendEmptyMessage(2);
	}
	
	public void loginServerMain()
	{	
		try {
			// 获取区服信息
			String jsonString =  JavaForSdkInfo.GetPayExternStr2();
			JSONObject  jb = new JSONObject(jsonString);
			String serverId = jb.getString("sid");
			String serverNm = jb.getString("sname");
			sdkApi.login_game(serverId, serverNm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	// ============================角色创建============================ //
	public void roleCreate()
	{
		m_Handler.sendEmptyMessage(3);
	}
	
	public void roleCreateMain()
	{
		// All six keys must be present, or the catch skips game_infor. Role creation and level-up
		// send the same GameInfor fields and differ only in which game event posts them.
		String jsonString = JavaForSdkInfo.GetPayExternStr2();
		try {
			JSONObject jb = new JSONObject(jsonString);
			String desc = jb.getString("desc");
			String roleLevel = jb.getString("roleLevel");
			String roleName = jb.getString("roleName");
			String roleExp = jb.getString("roleExp");
			String diamond = jb.getString("diamond");
			String roleId = jb.getString("roleId");
			
			//创建角色
			GameInfor createRoleInfo=new GameInfor();	
			
			createRoleInfo.setDescribe(desc);
			createRoleInfo.setRole_level(roleLevel);
			createRoleInfo.setRole_name(roleName);
			createRoleInfo.setExperience(roleExp);
			createRoleInfo.setMoney(diamond);
			createRoleInfo.setRole_id(roleId);
		  	 
			sdkApi.game_infor(createRoleInfo);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	// ============================角色升级============================ //
	public void roleLevelUp()
	{
		m_Handler.sendEmptyMessage(4);
	}
	
	public void roleLevelUpMain()
	{
		String jsonString = JavaForSdkInfo.GetPayExternStr2();
		try {
			JSONObject jb = new JSONObject(jsonString);
			String desc = jb.getString("desc");
			String roleLevel = jb.getString("roleLevel");
			String roleName = jb.getString("roleName");
			String roleExp = jb.getString("roleExp");
			String diamond = jb.getString("diamond");
			String roleId = jb.getString("roleId");
			
			//角色升级信息
			GameInfor levelUpInfo=new GameInfor();	
			
			levelUpInfo.setDescribe(desc);
			levelUpInfo.setRole_level(roleLevel);
			levelUpInfo.setRole_name(roleName);
			levelUpInfo.setExperience(roleExp);
			levelUpInfo.setMoney(diamond);
			levelUpInfo.setRole_id(roleId);
			sdkApi.game_infor(levelUpInfo);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	// ============================角色退出============================ //
	public void roleQuit()
	{
		m_Handler.sendEmptyMessage(5);
	}
	
	public void roleQuitMain()
	{
		// Runs the same SDK logout as sdkLogoutMain but leaves the login state alone here. If the
		// SDK reports success to MyLogoutListen, sdkLogoutCall still clears it.
		SdkManager.geApi().logout();
	}
	
	// ============================游戏退出============================ //
	public void gameQuit()
	{
		m_Handler.sendEmptyMessage(7);
	}
	
	public void gameQuitMain()
	{
		// Identical to roleQuitMain and reached through code 7.
		SdkManager.geApi().logout();
	}

	public Handler m_Handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Codes outside 0 to 8 are ignored.
			switch (msg.what)
			{
			case 0:
				sdkLoginMain();
				break;
			case 1:
				payMain();
				break;
			case 2:
				loginServerMain();
				break;
			case 3:
				roleCreateMain();
				break;
			case 4:
				roleLevelUpMain();
				break;
			case 5:
				roleQuitMain();
				break;
			case 6:
				sdkLogoutMain();
				break;
			case 7:
				gameQuitMain();
				break;
			case 8:
			        sdkLogoutCall();
			    break; 
			}
		}
	};
	
	 /**
	  * Set in InitSDK. payMain, loginServerMain and the role methods dereference it, so calling
	  * them earlier throws NullPointerException on the handler thread.
	  */
	 private SdkManager sdkApi;
	 
	 /**
	  * The listeners are kept as fields after InitSDK creates and registers them.
	  */
	 private LogoutListen logoutListen;
	 private CancellationListen cancellationListen;
	 private GameInforListen gameInforListen;
	 private LoginListen loginListen;
	 private PayListen payListen;

	 /**
	  * Reacts to logout results reported to the listener registered in InitSDK. Failures are only
	  * logged.
	  */
	 class MyLogoutListen  implements LogoutListen{
	    	String  TAG="IsopenCallBack";

			@Override
			public void defeat(String result) {
			    Log.e(TAG, result);				
			}

			@Override
			public void logout_defeat(String result) {
			    Log.e(TAG, result);				
			}

			@Override
			public void logout_success(String result) {
			    // Posts code 8 instead of calling sdkLogoutCall directly, so the state change runs
			    // on the handler's thread.
			    m_Handler.sendEmptyMessage(8);
			    
			}
			  
	    }
	    
	    /**
	     * Only logs each result under its TAG.
	     */
	    class MyCancellationListen implements CancellationListen{
	    	 	 String  TAG="IsopenCallBack";  	
	    	@Override
	    	public void defeat(String result) {
	    		Log.e(TAG, result);
	    			
	    	}	

	    	@Override
	    	public void cancellation_defeat(String result) {
	    		Log.e(TAG, result);			
	    	}	

	    	@Override
	    	public void cancellation_success(String result) {
	    		Log.e(TAG, result);
	    	}

	    }	 

	    /**
	     * Logs game_infor results for role creation and level-up, with the outcome appended to the
	     * tag.
	     */
	    class MyGameInforListen implements GameInforListen{
	    	       String TAG="IsopenCallBack";
	    	
	    	@Override
	    	public void defeat(String result) {
	    		Log.e(TAG+"  defeat", result);
	    			
	    	}

	    	@Override
	    	public void game_info_defeat(String result) {
	    		Log.e(TAG+"  game_info_defeat", result);
	    			
	    	}

	    	@Override
	    	public void game_info_success(String result) {
	    		Log.e(TAG+"   game_info_success", result);
	    	}

	    }

	    /**
	     * Only logs. The login that updates state uses the anonymous listener in sdkLoginMain.
	     */
	    class MyLoginListen implements LoginListen{
	    	 	 String TAG="IsopenCallBack";	 	
	    	@Override
	    	public void defeat(String result) {
	    		 Log.e(TAG, result);			
	    	}

	    	@Override
	    	public void login_defeat(String result) {
	    		 Log.e(TAG, result);		
	    	}

	    	@Override
	    	public void login_success(String result) {
	    		 Log.e(TAG, result);	
	    	}

	    }
	    
	    /**
	     * Logs fixed messages under "paylog" and ignores the result text.
	     */
	    class MyPayListen implements PayListen{

	    	@Override
	    	public void defeat(String result) {
	    		Log.e("paylog" , "\u652f\u4ed8\u5931\u8d25");
	    				
	    	}

	    	@Override
	    	public void pay_defeat(String result) {
	    		Log.e("paylog" , "\u652f\u4ed8\u5931\u8d25");
	    			
	    	}

	    	@Override
	    	public void pay_success(String result) {
	    		Log.e("paylog" , "\u652f\u4ed8\u6210\u529f");
	    	}	
	    }
}
