/*
 * Base for a channel SDK adapter: subclasses implement the abstract hooks that SdkManager forwards
 * to, and call the protected send_ and save_ helpers when the channel answers, which pass results
 * on to the listeners registered on the SdkManager singleton. Those helpers go through
 * SdkManager.geApi(), so SdkManager.init must have run and the matching listener must be
 * registered, or the call throws a NullPointerException. login_user stores the channel's user id
 * before running its callback, so a later send_login_listen_success carries that id; if it is sent
 * before login_user, surper_user_id is left out of the JSON.
 */
package com.mellerel.dock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.mellerel.entity.GameInfor;
import com.mellerel.entity.MellerelPay;
import com.mellerel.listen.LogoutGameListen;
import com.mellerel.sdk.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One channel's SDK. The subclass makes the channel's calls; this base reports the results to the
 * listeners that SdkManager holds.
 */
public abstract class Dock {

	/**
	 * The activity the dock was built with; logout_game_ builds its confirm dialog on it.
	 */
	protected Activity context;
	private String user_id;
	private GameInfor game_infor;

	/**
	 * Handed to login_user, which runs it synchronously and only after the user id is stored.
	 */
	public interface LoginSuccess {
		void success();
	}

	public Dock(Activity context) {
		this.context = context;
	}

	public abstract void login();

	public abstract void logout();

	public abstract void register();

	public abstract void cancellation();

	public abstract void set_game_id(String game_id);

	public abstract void set_package_name(String package_name);

	public abstract void game_info(GameInfor infor);

	public abstract void login_game();

	public abstract void logout_game(LogoutGameListen listen);

	public abstract void activity_creat(Activity activity, Bundle savedInstanceState);

	public abstract void activity_start();

	public abstract void activity_restart();

	public abstract void activity_resume();

	public abstract void activity_pause();

	public abstract void activity_stop();

	public abstract void activity_destroy();

	public abstract void activity_save_instance_state(Bundle outState);

	public abstract void activity_restore_instance_state(Bundle savedInstanceState);

	protected abstract void child_pay(MellerelPay pay);

	/**
	 * The game's order id goes to the channel as platform_info.
	 */
	public void pay(MellerelPay pay) {
		// This overwrites any platform_info the caller set, before the subclass sees the order.
		pay.setPlatform_info(pay.getInfo());
		child_pay(pay);
	}

	protected void login_user(String userID, LoginSuccess success) {
		user_id = userID;
		success.success();
	}

	protected void send_login_listen_success(String msg) {
		try {
			// org.json drops a key that is put with null, so a null user id or msg leaves that key
			// out; otherwise the listener gets a string such as
			// {"surper_user_id":"u1","msg":"ok"}, in no fixed key order.
			JSONObject json = new JSONObject().put("surper_user_id", user_id).put("msg", msg);
			SdkManager.geApi().getLoginListen().login_success(json.toString());
		} catch (JSONException e) {
			// put with a literal key and string values does not throw, so this catch only
			// satisfies the checked exception.
			e.printStackTrace();
		}
	}

	protected void send_login_listen_defeat(String msg) {
		SdkManager.geApi().getLoginListen().login_defeat(msg);
	}

	protected void send_pay_listen_success(String msg) {
		SdkManager.geApi().getPayListen().pay_success(msg);
	}

	protected void send_pay_listen_defeat(String msg) {
		SdkManager.geApi().getPayListen().pay_defeat(msg);
	}

	protected void save_game_info(GameInfor infor) {
		game_infor = infor;
		// The field is replaced first; a null infor then throws here, before the listener is
		// reached.
		SdkManager.geApi().getGameInforListen().game_info_success(infor.getRole_name());
	}

	protected void login_game_() {
		// Logs at error level, under tag dock, the area name that SdkManager.login_game stored; it
		// is null if login_game has not run.
		Log.e("dock", "进入区服 " + SdkManager.geApi().getArea_name());
	}

	/**
	 * Asks the player to confirm leaving; the buttons call the listener's confirm or cancel.
	 */
	protected void logout_game_(final LogoutGameListen listen) {
		// show() returns at once, and a button later calls the listener on the UI thread; closing
		// the dialog another way, such as with back, calls neither confirm nor cancel.
		new AlertDialog.Builder(context).setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listen.confirm();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listen.cancel();
					}
				}).show();
	}
}
