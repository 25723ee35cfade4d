/*
 * Reads the channel settings (plat_form, game_id, key) from a META-INF resource inside the APK and
 * caches the result through a weak reference. get_platform checks the cache twice around a lock
 * and reads the resource only when the cache is empty or cleared. If no Platform is produced, it
 * falls back to a static default with plat_form 105.
 */
package com.mellerel.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class PlatformUtil {
	private static WeakReference<Platform> sReference;
	private static final Platform PLATFORM = new Platform();
	static {
		PLATFORM.game_id = "YOUR_GAME_ID";
		PLATFORM.plat_form = "105";
	}

	@SuppressLint("NewApi")
	public static Platform get_platform(Context context) {
		Platform result;
		if (sReference != null && sReference.get() != null) {
			result = sReference.get();
		} else {
			synchronized (PlatformUtil.class.getName()) {
				if (sReference != null && sReference.get() != null) {
					result = sReference.get();
				} else {
					result = getChannelFromApk(context, "platform");
					if (result != null) {
						sReference = new WeakReference<Platform>(result);
					} else {
						// The default is not cached, so later calls try the resource again.
						result = PLATFORM;
					}
					
				}
			}
		}
		return result;
	}

	@SuppressLint("NewApi")
	private static Platform getChannelFromApk(Context context,
			String channelKey) {
		Platform platform = null;
		BufferedReader br;
		try {
			br = new BufferedReader(new InputStreamReader( PlatformUtil.class.getResourceAsStream("/META-INF/" + channelKey),"utf-8"));
			platform = new Platform();
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty()) {
					// Each line is key:value split at every colon, so "game_id:88" sets game_id to
					// 88, while a value holding a colon keeps only its part before that colon.
					// Unknown keys and lines without a colon are ignored.
					String[] strings = line.split(":");
					if (strings.length >= 2) {
						if (strings[0].equals("plat_form")) {
							platform.plat_form = strings[1];
						} else if (strings[0].equals("game_id")) {
							platform.game_id = strings[1];
						}else if (strings[0].equals("key")){
							platform.key = strings[1];
						}
					}
				}
			}
			br.close();
		} catch (Exception e) {}
		return platform;
	}
	
	public static class Platform{

		private String plat_form;
		private String game_id;
		private String key;
		

		public String getPlat_form() {
			return plat_form;
		}

		public String getGame_id() {
			return game_id;
		}

		public String getKey() {
			return key;
		}
	}
}
