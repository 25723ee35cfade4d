/*
 * Process-wide facade between the game and a channel dock: init creates the singleton and reads
 * the platform settings, activity_creat then builds the dock, and every later call forwards to
 * that dock. Listeners are stored here, and the dock pulls them through geApi when the channel
 * answers. Call order matters: any forwarding method called before activity_creat, or after
 * appcation_destroy, meets a null dock. Calling init again replaces the singleton and drops its
 * dock and listeners.
 */
package com.mellerel.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mellerel.dock.Dock;
import com.mellerel.dock.QSDock;
import com.mellerel.entity.GameInfor;
import com.mellerel.entity.MellerelPay;
import com.mellerel.listen.CancellationListen;
import com.mellerel.listen.GameInforListen;
import com.mellerel.listen.LoginListen;
import com.mellerel.listen.LogoutGameListen;
import com.mellerel.listen.LogoutListen;
import com.mellerel.listen.PayListen;
import com.mellerel.util.PlatformUtil;

/**
 * Runs every call of the game through the channel's Dock, and keeps the listeners that the dock
 * reports to.
 */
public class SdkManager {

	/**
	 * Set only by init; geApi returns null until init has run.
	 */
	private static SdkManager manager;

	private PlatformUtil.Platform platform;
	private Dock dock;
	private String area_name;

	private LoginListen loginListen;
	private LogoutListen logoutListen;
	private PayListen payListen;
	private GameInforListen gameInforListen;
	private CancellationListen cancellationListen;

	public static SdkManager init(Context context) {
		manager = new SdkManager();
		manager.platform = PlatformUtil.get_platform(context);
		return manager;
	}

	public static SdkManager geApi() {
		return manager;
	}

	public void activity_creat(Activity activity, Bundle savedInstanceState) {
		// Each create makes a new dock bound to the new activity, so a recreated activity does not
		// keep the old one; the game id from the platform settings and the package name are set
		// before the dock's own create hook runs.
		dock = new QSDock(activity);
		dock.set_game_id(platform.getGame_id());
		dock.set_package_name(activity.getPackageName());
		dock.activity_creat(activity, savedInstanceState);
	}

	public void activity_start() {
		dock.activity_start();
	}

	public void activity_restart() {
		dock.activity_restart();
	}

	public void activity_resume() {
		dock.activity_resume();
	}

	public void activity_pause() {
		dock.activity_pause();
	}

	public void activity_stop() {
		dock.activity_stop();
	}

	public void activity_destroy() {
		dock.activity_destroy();
	}

	public void activity_save_instance_state(Bundle outState) {
		dock.activity_save_instance_state(outState);
	}

	public void activity_restore_instance_state(Bundle savedInstanceState) {
		dock.activity_restore_instance_state(savedInstanceState);
	}

	/**
	 * Each register method returns this for chaining, and a later call replaces the earlier
	 * listener.
	 */
	public SdkManager register_loginListen(LoginListen listen) {
		loginListen = listen;
		return this;
	}

	public SdkManager register_logoutListen(LogoutListen listen) {
		logoutListen = listen;
		return this;
	}

	public SdkManager register_payListen(PayListen listen) {
		payListen = listen;
		return this;
	}

	public SdkManager register_gameInforListen(GameInforListen listen) {
		gameInforListen = listen;
		return this;
	}

	public SdkManager register_cancellationListen(CancellationListen listen) {
		cancellationListen = listen;
		return this;
	}

	public LoginListen getLoginListen() {
		return loginListen;
	}

	public PayListen getPayListen() {
		return payListen;
	}

	public GameInforListen getGameInforListen() {
		return gameInforListen;
	}

	public void login(LoginListen listen) {
		// This replaces any listener that register_loginListen set.
		loginListen = listen;
		dock.login();
	}

	public void login_game(String area_id, String area_name) {
		// Only the name is kept, and the dock reads it back through getArea_name.
		this.area_name = area_name;
		dock.login_game();
	}

	public String getArea_name() {
		return area_name;
	}

	public void game_infor(GameInfor infor) {
		dock.game_info(infor);
	}

	public void pay(MellerelPay pay) {
		dock.pay(pay);
	}

	/**
	 * The dock asks the player first; only a confirm logs out and reaches the listeners.
	 */
	public void logout() {
		// On confirm the dock logs out and cancels first, then cancellation success and logout
		// success are reported in that order; both of those listeners must be registered, or
		// confirm throws after the dock calls.
		dock.logout_game(new LogoutGameListen() {

			@Override
			public void confirm() {
				dock.logout();
				dock.cancellation();
				cancellationListen.cancellation_success("注销成功");
				logoutListen.logout_success("退出成功");
			}

			@Override
			public void cancel() {
				logoutListen.logout_defeat("取消退出");
			}
		});
	}

	public void appcation_destroy() {
		// Drops the references so the dock, and through it the activity, can be collected; the
		// singleton itself stays, so geApi still returns it, now with null listeners, as
		// IdleGameTest checks.
		dock = null;
		loginListen = null;
		logoutListen = null;
		payListen = null;
		gameInforListen = null;
		cancellationListen = null;
	}
}
