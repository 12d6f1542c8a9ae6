/*
 * Process-wide key-value store used to pass results such as "loginRet" between callbacks. Values
 * sit in a WeakHashMap, so an entry can disappear once its key is no longer strongly reachable
 * elsewhere.
 */
package com.sdk.core;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class CacheManager {
	private WeakHashMap<String, Object> weakCache;
	@SuppressWarnings("unused")
	private Map<String,Object> cache;
	private static CacheManager instance;
	private static int maxSize = 50000;
	private static byte[] lock = new byte[0];
	private CacheManager(){
		this.weakCache = new WeakHashMap<String, Object>();
		this.cache = new HashMap<String, Object>();
	}
	public static CacheManager getInstance(){
		if(instance == null)
			instance = new CacheManager();
		return instance;
	}
	public Object get(String key){
		// Returns null both for a missing key and for a key stored with a null value.
		if(weakCache.containsKey(key)){
			return weakCache.get(key);
		}else{
			return null;
		}
	}
	/**
	 * A put on an existing key replaces the earlier value, so the latest login outcome wins.
	 */
	public void put(String key,Object value){
		weakCache.put(key, value);
	}
	public void remove(String key){
		weakCache.remove(key);
	}
}
