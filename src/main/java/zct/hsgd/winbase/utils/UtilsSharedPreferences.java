package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 带前缀的SharedPreferences通用存取接口类
 */
public class UtilsSharedPreferences {

	/**
	 * All reads and writes go to the one private preferences file named by mSrcName, so two
	 * instances built with the same name share the same values.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * 
	 * @param mSrcName 本模块文件名前缀, 防止重名
	 */
	public UtilsSharedPreferences(Context mContext, String mSrcName) {
		mSharedPreferences = mContext.getSharedPreferences(mSrcName, Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取Boolean类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 当获取失败时返回的值
	 */
	public boolean getBooleanValue(String mKey, boolean mDefValue) {
		// If the key holds a value of another type, SharedPreferences throws ClassCastException
		// instead of returning the default; this applies to every getter here.
		return mSharedPreferences.getBoolean(mKey, mDefValue);
	}
	
	/**
	 * 获取 int 类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 当获取失败时返回的值
	 */
	public int getIntValue(String mKey, int mDefValue) {
		return mSharedPreferences.getInt(mKey, mDefValue);
	}
	
	/**
	 * 获取 String 类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 当获取失败时返回的值
	 */
	public String getStringValue(String mKey, String mDefValue) {
		return mSharedPreferences.getString(mKey, mDefValue);
	}
	
	/**
	 * 获取 long 类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 当获取失败时返回的值
	 */
	public long getLongValue(String mKey, long mDefValue) {
		return mSharedPreferences.getLong(mKey, mDefValue);
	}
	
	/**
	 * 获取 float 类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 当获取失败时返回的值
	 */
	public float getFloatValue(String mKey, float mDefValue) {
		return mSharedPreferences.getFloat(mKey, mDefValue);
	}
	
	/**
	 * 设置 String 类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 设置值
	 */
	public boolean writeStringValue(String mKey, String mDefValue) {
		// apply() only queues the disk write and reports no failure, so true means the edit was
		// accepted. Later reads in this process see the new value at once.
		mSharedPreferences.edit().putString(mKey, mDefValue).apply();
		return true;
	}
	
	/**
	 * 设置 float 类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 设置值
	 */
	public boolean writeFloatValue(String mKey, float mDefValue) {
		mSharedPreferences.edit().putFloat(mKey, mDefValue).apply();
		return true;
	}
	
	/**
	 * 设置 long 类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 设置值
	 */
	public boolean writeLongValue(String mKey, long mDefValue) {
		mSharedPreferences.edit().putLong(mKey, mDefValue).apply();
		return true;
	}
	
	/**
	 * 设置 int 类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 设置值
	 */
	public boolean writeIntValue(String mKey, int mDefValue) {
		mSharedPreferences.edit().putInt(mKey, mDefValue).apply();
		return true;
	}
	
	/**
	 * 获取SharePreference中的所有值
	 */
	public Map<?,?> getAll() {
		return mSharedPreferences.getAll();
	}
	
	public boolean contains(String mKey) {
		return mSharedPreferences.contains(mKey);		
	}
	
	public boolean delete(String mKey) {
		// Removing a key that is not present changes nothing, and the method still returns true.
		mSharedPreferences.edit().remove(mKey).apply();		
		return true;
	}

	
	/**
	 * 设置 Boolean 类型值
	 * @param mKey key前缀, 如: "CONFIG_KEY"
	 * @param mDefValue 设置值
	 */
	public boolean writeBooleanValue(String mKey, boolean mDefValue){
		mSharedPreferences.edit().putBoolean(mKey, mDefValue).apply();
		return true;
	}
	
	
}
