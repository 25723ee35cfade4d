/*
 * Adapts the Dock lifecycle to the VqsManager SDK. The constructor builds login, pay and logout
 * listeners; login() hands the first two to the SDK and starts its login, and results come back
 * through the listeners into Dock's send_* methods. The resume, pause, stop and destroy activity
 * calls are forwarded to the SDK singleton, while the other hooks do nothing. Payments and role
 * data are reshaped into the SDK's string-based calls.
 */
package com.mellerel.dock;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.mellerel.entity.GameInfor;
import com.mellerel.entity.MellerelPay;
import com.mellerel.listen.LogoutGameListen;
import com.mellerel.sdk.SdkManager;
import com.mellerel.util.ToastUtil;
import com.vqs456.sdk.VqsManager;
import com.vqs456.sdk.http.LogOutListener;
import com.vqs456.sdk.http.LoginListener;
import com.vqs456.sdk.http.PayListener;

public class QSDock extends Dock {

	/**
	 * Singleton taken in the constructor; every SDK call in this class goes through it.
	 */
	private VqsManager vqsManager;
	private LoginListener loginListener;
	private PayListener payListener;
	private LogOutListener logOutListener;

	public QSDock(final Activity context) {
		super(context);
		Log.e("qsdock", "初始化了");
		loginListener = new LoginListener() {
			@Override
			public void LoginSuccess(String result, String userID,
					String username, String logintime, String sign) {
				// A successful SDK login is first passed to Dock's login_user with the user ID,
				// and success is only reported once that callback fires.
				login_user(userID, new LoginSuccess() {
					@Override
					public void success() {
						Log.e("qsdock", "登录成功");
						send_login_listen_success("登录成功");
					}
				});

			}

			@Override
			public void LoginFailure(String errorID) {
				Log.e("qsdock", "登录失败");
				// A failure shows the SDK's error ID as a toast and also forwards it as the
				// failure reason.
				ToastUtil.showToast(context, errorID);
				send_login_listen_defeat(errorID);
			}
		};

		payListener = new PayListener() {

			// Cancel and failure are reported the same way, as a pay failure carrying the SDK's
			// error ID.
			@Override
			public void PayCancel(String errorID) {
				Log.e("qsdock", "支付取消");
				send_pay_listen_defeat(errorID);
			}

			@Override
			public void PayFailure(String errorID) {
				Log.e("qsdock", "支付失败");
				send_pay_listen_defeat(errorID);
			}

			@Override
			public void PaySuccess(String result) {
				Log.e("qsdock", "支付成功");
				send_pay_listen_success(result);
			}
		};

		logOutListener = new LogOutListener() {
			@Override
			public void LogOut(String result) {
				Log.e("qsdock", "注销成功");
			}
		};
		// The logout listener is registered here, once per instance, while the login and pay
		// listeners are only handed over in login().
		vqsManager = VqsManager.getInstance();
		vqsManager.setLogOutListerner(logOutListener);
	}

	@Override
	public void login() {
		Log.e("qsdock", "点击登录");
		// init runs on every login call and supplies the listeners again before the login starts.
		vqsManager.init(context, loginListener, payListener);
		vqsManager.login();
	}

	@Override
	public void logout() {
		Log.e("qsdock", "注销");
	}

	@Override
	public void register() {

	}

	@Override
	public void cancellation() {
		// Logging out of the SDK account happens here, not in logout(), which only logs.
		vqsManager.LogOut();
	}

	@Override
	public void set_game_id(String game_id) {

	}

	@Override
	public void game_info(GameInfor infor) {
		// Only the role name, level, money (as text) and the area name from SdkManager's API are
		// filled in; the other positions get empty strings.
		vqsManager.setGameInfo("", infor.getRole_name(), "",
				infor.getRole_level(), "", infor.getMoney() + "", "", "永恒纪.续", SdkManager.geApi().getArea_name());
		save_game_info(infor);
	}

	@Override
	public void login_game() {
		login_game_();
	}

	@Override
	public void logout_game(final LogoutGameListen listen) {
		// Wraps the caller's listener so that a confirm is passed on and a cancel is dropped.
		logout_game_(new LogoutGameListen() {

			@Override
			public void confirm() {
				listen.confirm();
			}

			@Override
			public void cancel() {

			}
		});
	}

	@Override
	public void set_package_name(String package_name) {

	}

	@Override
	public void activity_creat(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void activity_start() {

	}

	@Override
	public void activity_restart() {

	}

	@Override
	public void activity_resume() {
		vqsManager.onResume();
	}

	@Override
	public void activity_pause() {
		vqsManager.onPause();
	}

	@Override
	public void activity_stop() {
		vqsManager.onStop();
	}

	@Override
	public void activity_destroy() {
		vqsManager.onDestroy();
	}

	@Override
	public void activity_save_instance_state(Bundle outState) {

	}

	@Override
	public void activity_restore_instance_state(Bundle savedInstanceState) {

	}

	@Override
	protected void child_pay(MellerelPay pay) {
		// The price is multiplied by 100 before it is turned into text, so a price of 6 is sent as
		// 600.
		vqsManager.Pay(100 * pay.getPrice() + "", pay.getTitle(),
				pay.getPlatform_info(), pay.getRemark());
	}
}
