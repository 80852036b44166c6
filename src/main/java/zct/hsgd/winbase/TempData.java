/*
 * Process-wide key/value scratch store backed by one static ConcurrentHashMap that every caller
 * shares. Values go in with put or putUnique and come out through get, the typed getters, remove
 * or getAndRemove. Absent keys read as null, or as the supplied default in the two-argument
 * getters.
 */
package zct.hsgd.winbase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TempData {
	/**
	 * The capacity of 8 is only a sizing hint, and the map grows as needed. ConcurrentHashMap also
	 * rejects null keys, so a null key throws NullPointerException in every method here.
	 */
	private static Map<String, Object> map = new ConcurrentHashMap<String, Object>(8);

	public static void put(String key, Object v) {
		if(v == null){
			throw new IllegalArgumentException("TempData.pub(String key, String value), value MUST NOT be null! you can use remove method to clear some key.");
		}
		map.put(key, v);
	}

	public static void putUnique(String key, Object v) {
		if(v == null){
			throw new IllegalArgumentException("TempData.pub(String key, String value), value MUST NOT be null! you can use remove method to clear some key.");
		}
		// The check and remove are not atomic with the put, and the end state matches a plain put,
		// since put already replaces an existing value.
		if(has(key)){
			remove(key);
		}
		map.put(key, v);
	}

	public static boolean has(String key) {
		return map.containsKey(key);
	}

	public static Object remove(String key) {
		return map.remove(key);
	}

	/**
	 * Behaves the same as remove: it returns the previous value, or null when the key was absent.
	 */
	public static Object getAndRemove(String key) {
		return map.remove(key);
	}
	
	public static Object get(String key) {
		return map.get(key);
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defaultValue) {
		Object rtn = map.get(key);
		// The cast is unchecked, so a value of another type surfaces as a ClassCastException at
		// the caller's assignment, not here.
		return rtn != null ? (T)rtn : defaultValue;
	}
	
	/**
	 * Returns null when the key is missing, and assigning that result to an int throws
	 * NullPointerException on unboxing.
	 */
	public static Integer getInt(String key) {
		return (Integer) get(key);
	}
	
	/**
	 * The default is boxed to Integer and the result unboxed. A stored non-Integer value throws
	 * ClassCastException.
	 */
	public static int getInt(String key, int defaultValue) {
		return get(key, defaultValue);
	}
	
	public static String getString(String key){
		return (String) get(key);
	}
	
	public static String getString(String key, String defaultValue){
		return get(key, defaultValue);
	}
	
	public static Boolean getBool(String key) {
		return (Boolean) get(key);
	}
	
	public static boolean getBool(String key, boolean defaultValue) {
		return get(key, defaultValue);
	}
}
