/*
 * Wraps Android SharedPreferences with typed save and get helpers over two lazily created
 * singletons: one backed by the file "mmoney", the other by "network_url", both in private mode.
 * Every write commits synchronously before returning. Each getter takes an optional default as
 * varargs, using the first value given, or else "", false or 0. Only the Context passed on the
 * first call to each factory is used, and later contexts are ignored.
 */
package com.brivatra.share.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesHelper {

	private static SharedPreferencesHelper instance;
	/**
	 * Separate singleton over the network_url file; it shares no stored values with instance.
	 */
	private static SharedPreferencesHelper agoInstance;
	/**
	 * Public, so callers can also read or edit the underlying preferences directly.
	 */
	public SharedPreferences sp;

	private static final int default_mode = Context.MODE_PRIVATE;
	private static final String default_file = "mmoney";

	private static final String network_url = "network_url";

	private SharedPreferencesHelper(Context context, String file, int mode) {
		sp = context.getSharedPreferences(file, mode);
	}

	public static SharedPreferencesHelper getInstance(Context context) {
		if(instance == null){
			synchronized (SharedPreferencesHelper.class) {
				// Checked again inside the lock so that two threads racing past the outer check do
				// not both create a helper.
				if(instance == null){
					instance = new SharedPreferencesHelper(context, default_file, default_mode);
				}
			}
		}
		return instance;
	}

	public static SharedPreferencesHelper getAgoInstance(Context context) {
		if(agoInstance == null){
			synchronized (SharedPreferencesHelper.class) {
				if(agoInstance == null){
					agoInstance = new SharedPreferencesHelper(context, network_url, default_mode);
				}
			}
		}
		return agoInstance;
	}

	//------------------------------------------以下是常用方法---------------------------------------------
	public boolean contains(String key) {
		return sp.contains(key);
	}

	public Map<String, ?> getAll() {
		return sp.getAll();
	}

	/**
	 * 清空
	 */
	public void clear() {
		// commit writes to disk on the calling thread; its boolean result is discarded.
		sp.edit().clear().commit();
	}

	/**
	 * 删除
	 */
	public void remove(String key) {
		sp.edit().remove(key).commit();
	}

	/**
	 * 保存数据 (String,Bollean,Integer,Float,Long)
	 */
	public <T> void save(String key, T value) {
		// The value is turned into text and parsed back, so save("n", 5) ends in putInt("n", 5); a
		// null value throws here, and types other than the five checked below are not stored.
		String val = value.toString();
		if (value instanceof String) {
			sp.edit().putString(key, val).commit();
		} else if (value instanceof Boolean) {
			sp.edit().putBoolean(key, Boolean.valueOf(val)).commit();
		} else if (value instanceof Integer) {
			sp.edit().putInt(key, Integer.valueOf(val)).commit();
		} else if (value instanceof Float) {
			sp.edit().putFloat(key, Float.valueOf(val)).commit();
		} else if (value instanceof Long) {
			sp.edit().putLong(key, Long.valueOf(val)).commit();
		}
	}

	/**
	 * 保存数据 String
	 */
	public void saveString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 获取数据 String
	 * @param defValue :默认值
	 */
	public String getString(String key,String... defValue) {
		// getString("k") returns "" when the key is missing, getString("k", "x") returns "x", and
		// any further defaults are ignored.
		return (defValue.length > 0)
				? sp.getString(key, defValue[0])
				: sp.getString(key, "");
	}

	/**
	 * 保存数据 Boolean
	 */
	public void saveBoolean(String key, Boolean value) {
		// Passing a null Boolean throws when it is unboxed for putBoolean.
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * 获取数据 Boolean
	 * @param defValue :默认值
	 */
	public Boolean getBoolean(String key,Boolean... defValue) {
		return (defValue.length > 0)
				? sp.getBoolean(key, defValue[0])
				: sp.getBoolean(key, false);
	}

	/**
	 * 保存数据 (Integer)
	 */
	public void saveInteger(String key, Integer value) {
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * 获取数据 (Integer)
	 * @param defValue :默认值
	 */
	public Integer getInteger(String key, Integer... defValue) {
		// A null first default throws when it is unboxed for getInt.
		return (defValue.length > 0)
				? sp.getInt(key, defValue[0])
				: sp.getInt(key, 0);
	}

	/**
	 * 保存数据 (Float)
	 */
	public void saveFloat(String key, Float value) {
		sp.edit().putFloat(key, value).commit();
	}

	/**
	 * 获取数据 (Float)
	 * @param defValue :默认值
	 */
	public Float getFloat(String key, Float... defValue) {
		return (defValue.length > 0)
				? sp.getFloat(key, defValue[0])
				: sp.getFloat(key, 0);
	}

	/**
	 * 保存数据 (Long)
	 */
	public void saveLong(String key, Long value) {
		sp.edit().putLong(key, value).commit();
	}

	/**
	 * 获取数据 (Long)
	 * @param defValue :默认值
	 */
	public Long getLong(String key, Long... defValue) {
		return (defValue.length > 0)
				? sp.getLong(key, defValue[0])
				: sp.getLong(key, 0);
	}

}
