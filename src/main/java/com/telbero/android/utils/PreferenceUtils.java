/*
 * Static wrapper around the app's default SharedPreferences, created from the application context
 * on the first call to any method. Each write uses apply() while holding one shared write lock, so
 * it returns before the data reaches disk; reads take no lock. Doubles are stored as strings,
 * since SharedPreferences has no double type.
 */
package com.telbero.android.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.AiQGApplication;

import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PreferenceUtils
{

	public static SharedPreferences sharedPreferences;
	/**
	 * Only the write lock is ever taken, so this lock orders writers against each other and never
	 * blocks readers.
	 */
	public static ReadWriteLock lock = new ReentrantReadWriteLock();

	public static void ensureInitialized() {
		// Checked a second time under the class lock, so threads making their first call at the
		// same moment create the instance only once; AiQGApplication must already exist.
		if (sharedPreferences == null) {
			synchronized (PreferenceUtils.class) {
				if (sharedPreferences == null) {
					sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AiQGApplication.getInstance().getAppContext());
				}
			}
		}
	}

	public static void putString2(String key, String value) {
		ensureInitialized();
		try {
			lock.writeLock().lock();
			sharedPreferences.edit().putString(key, value).apply();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public static String getString(String key, String value) {
		ensureInitialized();
		return sharedPreferences.getString(key, value);
	}

	public static void putBoolean2(String key, boolean value) {
		ensureInitialized();
		try {
			lock.writeLock().lock();
			sharedPreferences.edit().putBoolean(key, value).apply();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public static boolean getBoolean(String key, boolean value) {
		ensureInitialized();
		return sharedPreferences.getBoolean(key, value);
	}

	public static int getInt(String key, int value) {
		ensureInitialized();
		// Returns the given default when the key is absent; a key stored as another type throws
		// ClassCastException, as SharedPreferences does.
		return sharedPreferences.getInt(key, value);
	}

	public static void putInt2(String key, int value) {
		ensureInitialized();
		try {
			lock.writeLock().lock();
			sharedPreferences.edit().putInt(key, value).apply();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public static double getDouble(String key, double value) {
		ensureInitialized();
		// The default is turned into a string too, so a missing key parses back to value. An empty
		// string also returns value, and an unparsable one returns value after printing the error.
		String s = sharedPreferences.getString(key, String.valueOf(value));
		try {
			return (s != null && !s.isEmpty()) ? Double.parseDouble(s) :value;
		} catch (Throwable t) {
			t.printStackTrace();
			return value;
		}
	}

	public static void putDouble(String key, double value) {
		// A null key is ignored here, unlike in the other writers.
		if (key == null)
			return;
		ensureInitialized();
		try {
			lock.writeLock().lock();
			// String.valueOf turns 1.5 into "1.5", which getDouble parses back.
			sharedPreferences.edit().putString(key, String.valueOf((value))).apply();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public static long getLong(String key, long value) {
		ensureInitialized();
		return sharedPreferences.getLong(key, value);
	}

	public static void putStringSet2(String key, Set<String> strings) {
		ensureInitialized();
		try {
			lock.writeLock().lock();
			sharedPreferences.edit().putStringSet(key, strings).apply();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public static void putLong2(String key, long value) {
		ensureInitialized();
		try {
			lock.writeLock().lock();
			sharedPreferences.edit().putLong(key, value).apply();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public static Set<String> getStringSet(String key) {
		ensureInitialized();
		// Returns null when the key is absent; the SharedPreferences contract says the returned
		// set must not be modified.
		return sharedPreferences.getStringSet(key, null);
	}

	/*
	 * 清理所有Preference
	 */
	public static void clearAll(SharedPreferences preferences) {
		ensureInitialized();
		try {
			lock.writeLock().lock();
			// Clears the preferences passed in, which need not be the default instance;
			// ensureInitialized only prepares the shared instance.
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.apply();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public static void remove2(String key) {
		ensureInitialized();
		try {
			lock.writeLock().lock();
			sharedPreferences.edit().remove(key).apply();
		} finally {
			lock.writeLock().unlock();
		}

	}

	// The names most callers use; each is the put*2 method of the same type (an apply() under the
	// write lock).
	public static void putString(String key, String value) {
		putString2(key, value);
	}

	public static void putBoolean(String key, boolean value) {
		putBoolean2(key, value);
	}

	public static void putInt(String key, int value) {
		putInt2(key, value);
	}

}
