/*
 * Keeps the app's small persistent settings in one private SharedPreferences file opened by init.
 * init must run before any other call, because every getter and setter goes through the static
 * prefs field. Setters funnel into put, which picks the editor method by the value's runtime class
 * and commits at once. Getters read with fixed defaults, so an absent key yields an empty string,
 * false or zero, except the speech switch, which yields true. User info is stored as a JSON string
 * and parsed back into a UserModel on read, and resetting the unread count also sets the launcher
 * badge from RongIM's total.
 */
package com.valsadex.supplier.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.UserModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Preferences {

	//SharePrefer文件下面的Key
	private static final String DOMAIN = "DOMAIN";
	/**
	 * Key names inside the preference file; renaming one leaves values saved under the old name
	 * unreadable on existing installs.
	 */
	private static final String BLUEDEVICEID = "BLUEDEVICEID";
	private static final String USERINFO = "USERINFO";
	private static final String AGREEN_AGREEMENT = "AGREEN_AGREEMENT";

	private static final String OPEN_SPEECH_NOTIFY = "OPEN_SPEECH_NOTIFY";
	private static final String RONGYUN_TOKEN = "RONGYUN_TOKEN";
	private static final String KEY_SUBSCRIBE_TIME = "KEY_SUBSCRIBE_TIME";
	private static final String KEY_DELETE_FRIEND_AND_DELETE_ALIAS = "KEY_DELETE_FRIEND_AND_DELETE_ALIAS";
	private static final String NOTIFICATION_UNREAD_COUNT = "NOTIFICATION_UNREAD_COUNT";
	private static final String CLIENT_ID = "CLIENT_ID";

	/**
	 * Null until init runs; any accessor called before that throws NullPointerException.
	 */
	private static SharedPreferences prefs = null;

	/*********************************************************
	 * 引用Application进行初始化SharedPreferences
	 ********************************************************/
	public static void init(Application app) {
		// MODE_PRIVATE keeps the file to this app; every accessor shares this one file name.
		prefs = app.getSharedPreferences("my_pref", Context.MODE_PRIVATE);
	}

	/*********************************************************
	 * 中转方法，根据传递的数据类型参数再存储不同的数据
	 *
	 * @param key
	 * @param value
	 ********************************************************/
	private static void put(String key, Object value) {
		// The value must be non-null, since getClass on null throws. The exact class comparisons
		// mean only Boolean, String, Integer, Float and Long are written; any other type, a Double
		// for example, leaves the editor empty, though commit still runs.
		SharedPreferences.Editor editor = prefs.edit();
		if (value.getClass() == Boolean.class) {
			editor.putBoolean(key, (Boolean) value);
		}
		if (value.getClass() == String.class) {
			editor.putString(key, (String) value);
		}
		if (value.getClass() == Integer.class) {
			editor.putInt(key, (Integer) value);
		}
		if (value.getClass() == Float.class) {
			editor.putFloat(key, (Float) value);
		}
		if (value.getClass() == Long.class) {
			editor.putLong(key, (Long) value);
		}
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		editor.commit();
	}

	/*********************************************************
	 * 删除存储的某一项数据
	 *
	 * @param key
	 ********************************************************/
	private static void remove(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}

	/*********************************************************
	 * 设置当前环境
	 *
	 * @param value
	 ********************************************************/
	public static void setDomain(String value) {
		put(DOMAIN, value);
	}

	/*********************************************************
	 * 获取当前环境
	 *
	 * @return
	 ********************************************************/
	public static String getDomain() {
		return prefs.getString(DOMAIN, "");
	}

	/*********************************************************
	 * 设置蓝牙设备Id
	 *
	 * @param value
	 ********************************************************/
	public static void setBlueDeviceId(String value) {
		put(BLUEDEVICEID, value);
	}

	/*********************************************************
	 * 获取蓝牙设备ID
	 *
	 * @return
	 ********************************************************/
	public static String getBlueDeviceId() {
		return prefs.getString(BLUEDEVICEID, "");
	}

	/*********************************************************
	 * 业务逻辑存储用户信息
	 *
	 * @param json
	 ********************************************************/
	public static void setUserInfo(String json) {
		put(USERINFO, json);
	}

	/*********************************************************
	 * 业务逻辑获取用户存储信息
	 *
	 * @return
	 ********************************************************/
	public static UserModel getUserInfo() {
		// setUserInfo stores raw JSON here. An empty string (never set, or cleared by
		// removeUserInfo) returns null, and so does a HiDataException from parsing, so callers
		// must check for null.
		String json = prefs.getString(USERINFO, "");
		if (json.isEmpty())
			return null;
		try {
			return DataParser.getUser(json);
		} catch (HiDataException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*********************************************************
	 * 删除当前用户存储信息
	 ********************************************************/
	public static void removeUserInfo() {
		remove(USERINFO);
	}

	/*********************************************************
	 * 获取客户在线状态订阅时间
	 *
	 * @return
	 ********************************************************/
	public static long getOnlineStateSubsTime() {
		// A key that was never written reads as 0.
		return getLong(KEY_SUBSCRIBE_TIME, 0);
	}

	public static void setOnlineStateSubsTime(long value) {
		put(KEY_SUBSCRIBE_TIME, value);
	}

	/**
	 * Reads false until setDeleteFriendAndDeleteAlias has stored a value.
	 */
	public static boolean isDeleteFriendAndDeleteAlias() {
		return getBoolean(KEY_DELETE_FRIEND_AND_DELETE_ALIAS, false);
	}

	public static void setDeleteFriendAndDeleteAlias(boolean value) {
		put(KEY_DELETE_FRIEND_AND_DELETE_ALIAS, value);
	}

	/*********************************************************
	 * 保存推送系统中的cid
	 *
	 * @param value
	 ********************************************************/
	public static void setClientId(String value) {
		put(CLIENT_ID, value);
	}

	/*********************************************************
	 * 业务逻辑获取推送系统中的cid
	 *
	 * @return
	 ********************************************************/
	public static String getClientId() {
		return prefs.getString(CLIENT_ID, "");
	}

	/*********************************************************
	 * 获取存储的long型数据
	 *
	 * @param key
	 * @param defValue
	 * @return
	 ********************************************************/
	private static long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	/*********************************************************
	 * 获取存储的boolean型数据
	 *
	 * @param key
	 * @param defValue
	 * @return
	 ********************************************************/
	private static boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static void setHasOpenYunXin(boolean value) {
	}

	/*********************************************************
	 * 设置当前应用的未读数量
	 *
	 * @param count
	 ********************************************************/
	public static void setUnreadCount(int count) {
		// The int is boxed to Integer, so put stores it with putInt, which is the type
		// getUnreadCount reads back with getInt; a value stored as another type under this key
		// would make getInt throw ClassCastException.
		put(NOTIFICATION_UNREAD_COUNT, count);
	}

	/*********************************************************
	 * 当前应用未读数量清零
	 *
	 * @param context
	 ********************************************************/
	public static void clearUnreadCount(final Context context) {
		// Asks RongIM for the total unread message count and sets the launcher badge to that
		// number when the result arrives; on error the badge is left as it was.
		RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer integer) {
				ShortcutBadger.applyCount(context, integer);
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
			}
		});
		// The stored count is zeroed here without waiting for the callback, so it does not follow
		// the badge value set above.
		setUnreadCount(0);
	}

	/*********************************************************
	 * 获取当前应用未读数量
	 *
	 * @return
	 ********************************************************/
	public static int getUnreadCount() {
		return prefs.getInt(NOTIFICATION_UNREAD_COUNT, 0);
	}

	public static void setOpenSpeech(Context context, boolean value) {
		// Writes only when the value changes. Because the default is true, a first call with true
		// writes nothing and the key stays absent, while a first call with false stores false.
		if (value != isOpenedSpeech()) {
			put(OPEN_SPEECH_NOTIFY, value);
		}

	}

	public static boolean isOpenedSpeech() {
		return prefs.getBoolean(OPEN_SPEECH_NOTIFY, true);
	}

	public static String getAccessToken() {
		return "";
	}

	/**
	 * 是否同意协议。
	 */
	public static boolean isAgreePrivacy() {
		return prefs.getBoolean(AGREEN_AGREEMENT, false);
	}

	public static void setAgreePrivacy(boolean isAgree) {
		put(AGREEN_AGREEMENT, isAgree);
	}
	//融云token相关

	/**
	 * 缓存融云token。
	 *
	 * @param token
	 */
	public static void setRongyunToken(String token) {
		// Returns early because put would throw on a null value; a null token leaves any cached
		// token unchanged.
		if (token == null) {
			return;
		}

		put(RONGYUN_TOKEN, token);
	}

	public static String getRongyunToken() {
		return prefs.getString(RONGYUN_TOKEN, "");
	}
}
