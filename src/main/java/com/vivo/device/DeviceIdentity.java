/*
 * Works out a device identifier and a model name through a chain of lookups, most of them
 * reflective calls whose class, method and key names come from StringSource.decode. At class load
 * one property is read and compared with two decoded values to set hasOsFlagA and hasOsFlagB, and
 * vendorFlag is read. These static flags choose which lookups getDeviceId tries. getDeviceId keeps
 * its result in cachedDeviceId, so a found identifier is computed once per process, while the
 * fallback unknownValue is retried a bounded number of times. Each reflective step swallows its
 * failure and yields "" or false, and the next lookup takes over.
 */
package com.vivo.device;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talnora.ads.nearme.vivo.StringSource;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceIdentity {
	/**
	 * Computed once, as the first static initialiser. It decides in getDeviceId whether the binder
	 * lookup is tried.
	 */
	private static final boolean propertyMatches = getProperty(StringSource.decode("", ""), StringSource.decode("", ""))
			.contains(StringSource.decode("", ""));

	/**
	 * Set by the static block to the value read under propertyKey. getProperty falls back to ""
	 * when the property is unset or the read fails.
	 */
	private static String propertyValue = null;

	/**
	 * The static block reads propertyKey, flagBValue and flagAValue, so they must stay declared
	 * above it. Static initialisers run in source order, and below the block these fields would
	 * still be null there.
	 */
	private static  String propertyKey = StringSource.decode("", "");

	private static  String flagBValue = StringSource.decode("", "");

	private static  String flagAValue = StringSource.decode("", "");

	/**
	 * Exact match of propertyValue with flagAValue. In getDeviceId this flag selects
	 * getPropertyByIndex over getPropertyByIndexFallback.
	 */
	private static boolean hasOsFlagA = false;

	private static boolean hasOsFlagB = false;

	/**
	 * Gates the index-based lookups in getDeviceId. It stays false whenever its reflective read
	 * fails.
	 */
	private static boolean vendorFlag = false;

	/**
	 * Returned when every lookup fails. isUnknownId compares cachedDeviceId with it to tell a real
	 * identifier from the fallback.
	 */
	private static String unknownValue = StringSource.decode("", "");

	/**
	 * Together with retryCount, bounds how often getDeviceId searches again after settling on
	 * unknownValue. retryCount is never reset, so the bound covers the whole process.
	 */
	private static int maxRetries = 10;

	private static int retryCount;

	/**
	 * Shared by all calls. Once it holds a non-empty value other than unknownValue, getDeviceId
	 * returns it without any lookup.
	 */
	private static String cachedDeviceId = "";
	
	private static String placeholder = "";

	private static final byte[] emptyBytes = new byte[] {};

	static {
		propertyValue = getProperty(propertyKey, "");
		// Exact, case-sensitive matches. A value that differs only in case sets neither flag.
		hasOsFlagB = flagBValue.equals(propertyValue);
		hasOsFlagA = flagAValue.equals(propertyValue);

		// Before API 21 the vendor flag is read per variant; later it is read through one reflective call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (hasOsFlagA) {
				try {
					// On the A branch the flag is a boolean field read from a new instance of a
					// decoded class. Any failure, such as a missing class, no usable constructor
					// or a non-boolean field, leaves vendorFlag false.
					Class<?> classType = Class.forName(StringSource.decode("", ""));
					Field flagField = classType.getDeclaredField(StringSource.decode("", ""));
					flagField.setAccessible(true);
					vendorFlag = flagField.getBoolean(classType.newInstance());
					Field otherField = classType.getDeclaredField(StringSource.decode("", ""));
					otherField.setAccessible(true);
				} catch (Exception e) {
				}
			} else if (hasOsFlagB){
				// Reset first, so a failure anywhere in the reflective chain below leaves the flag
				// false.
				vendorFlag = false;
				
				try { 
					// A no-arg static method supplies an instance, and a no-arg method on it
					// returns the flag. A null result fails the unboxing to boolean, and the catch
					// turns that into false.
					Class<?> classType = Class.forName(StringSource.decode("", "")); 
					Method method = classType.getMethod(StringSource.decode("", "")); 
					if (method != null) { 
						Object obj = method.invoke(null); 
						Method valueMethod = classType.getMethod(StringSource.decode("", "")); 
						if (valueMethod == null) { 
						} else { 
							vendorFlag = (Boolean) valueMethod.invoke(obj); 
						} 
					} 
				} catch (Exception e) { 
				}
			}
		} else {
			// From API 21 on, readVendorFlag does the instance-then-getter read, whichever flag
			// matched and even when none did.
			vendorFlag = readVendorFlag();
		}
	}

	/**
	 * Gets a string by slot index: a decoded class's no-arg static method returns an instance, and
	 * an int-taking method on it is called with index. Any exception gives "". A null returned by
	 * the method passes through, and getDeviceId treats it as empty.
	 */
	private static String getPropertyByIndex(int index) {
		String deviceId = "";
		try {
			Class<?> classType = Class.forName(StringSource.decode("", ""));
			Method method = classType.getMethod(StringSource.decode("", ""));
			if (method != null) {
				Object obj = method.invoke(null);
				Method valueMethod = classType.getMethod(StringSource.decode("", ""), int.class);
				if (valueMethod != null) {
					deviceId = (String) valueMethod.invoke(obj, index);
				}
			}
		} catch (Exception e) {
		}
		return deviceId;
	}

	/**
	 * Returns the cache or tries sources in order until one is non-empty: the context service on
	 * API 22+, the binder service or index lookups, reflective TelephonyManager getters,
	 * tm.getDeviceId(), then unknownValue. Retry bound: a first call that finds nothing stores
	 * unknownValue. Calls two to eleven raise retryCount from 1 to 10 and search again. The
	 * twelfth returns unknownValue at once.
	 */
	public static String getDeviceId(Context context) {
		// Fetched before the cache check, so context must be usable even when a cached value is
		// returned.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(StringSource.decode("", ""));
		if (!TextUtils.isEmpty(cachedDeviceId) && !isUnknownId()) {
			return cachedDeviceId;
		}
		// A fallback value is looked up again only a limited number of times.
		if (isUnknownId()) {
			if (retryCount >= maxRetries) {
				return unknownValue;
			}
			retryCount++;
			// Cleared so that below API 22, where the context lookup does not overwrite it, the
			// search starts from an empty value instead of the old fallback.
			cachedDeviceId = "";
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			cachedDeviceId = getIdFromContext(context);
		}

		if (TextUtils.isEmpty(cachedDeviceId)) {
			// At most one of these runs. propertyMatches takes precedence over vendorFlag, and
			// neither runs when the context lookup already found a value.
			if (propertyMatches) {
				cachedDeviceId = getIdFromBinder();
			} else if (vendorFlag) {
				if(hasOsFlagA){
					cachedDeviceId = getPropertyByIndex(0);
				}else
					cachedDeviceId = getPropertyByIndexFallback(0);
			}
		}

		if (TextUtils.isEmpty(cachedDeviceId)) {
			// -1 marks a failed count lookup. It falls into the count <= 1 branch, so the
			// no-argument getter is still tried. A count of 2 instead selects the int-taking
			// getter with slot 0.
			int count = -1;
			try {
				Method countMethod = tm.getClass().getMethod(StringSource.decode("", ""));
				boolean isAccessible = countMethod.isAccessible();
				countMethod.setAccessible(true);
				// Going through String.valueOf and parseInt accepts an Integer or a numeric
				// string. Anything else throws NumberFormatException and leaves the count at -1.
				count = Integer.parseInt(String.valueOf(countMethod.invoke(tm)));
				countMethod.setAccessible(isAccessible);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			} catch (NoSuchMethodException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (InvocationTargetException ex) {
				ex.printStackTrace();
			}
			try {
				if (count <= 1) {
					Method idMethod = tm.getClass().getMethod(StringSource.decode("", ""));
					boolean isAccessible = idMethod.isAccessible();
					idMethod.setAccessible(true);
					cachedDeviceId = (String) idMethod.invoke(tm);
					idMethod.setAccessible(isAccessible);
				} else {
					Method idMethod = tm.getClass().getMethod(StringSource.decode("", ""), int.class);
					boolean isAccessible = idMethod.isAccessible();
					idMethod.setAccessible(true);
					cachedDeviceId = (String) idMethod.invoke(tm, 0);
					idMethod.setAccessible(isAccessible);
				}
			} catch (NoSuchMethodException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (InvocationTargetException ex) {
				ex.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(cachedDeviceId)) {
			try {
				// The last real attempt. A SecurityException, which the platform throws without
				// the phone-state permission, is swallowed so the method still returns a value.
				cachedDeviceId = tm.getDeviceId();
			} catch (SecurityException e) {
			}
		}
		if (TextUtils.isEmpty(cachedDeviceId)) {
			// Marks the failure for isUnknownId, which turns later calls into bounded retries.
			cachedDeviceId = unknownValue;
		}
		return cachedDeviceId;
	}

	/**
	 * Reads key through a decoded class's static String-taking method. Any Throwable, a null
	 * result or an empty result gives def. For example, an unset key that comes back with length 0
	 * returns def.
	 */
	public static String getProperty(String key, String def) {
		String value;
		try {
			Class<?> classType = Class.forName(StringSource.decode("", ""));
			Method method = classType.getMethod(StringSource.decode("", ""), String.class);
			value = (String) method.invoke(null, key);
		} catch (Throwable e) {
			e.printStackTrace();
			value = def;
		}

		if (value == null || value.length() == 0) {
			value = def;
		}

		return value;
	}

	/**
	 * Lowercases Build.MANUFACTURER and returns true if it contains one decoded token or starts
	 * with another. A null or empty manufacturer gives false before either test.
	 */
	public static boolean isTargetManufacturer() {
		if (TextUtils.isEmpty(Build.MANUFACTURER)) {
			return false;
		}
		if (Build.MANUFACTURER.toLowerCase().contains(StringSource.decode("", ""))
				|| Build.MANUFACTURER.toLowerCase().startsWith(StringSource.decode("", ""))) {
			return true;
		}
		return false;
	}

	/**
	 * Tries two properties in turn, skipping a value that is empty or equals a decoded sentinel,
	 * and ends with Build.MODEL. A property value gets a decoded prefix unless its lowercase form
	 * already contains a decoded token. Build.MODEL is returned without any prefix.
	 */
	public static String getDeviceModel() {
		String modelId = getProperty(StringSource.decode("", ""), StringSource.decode("", ""));
		if (TextUtils.isEmpty(modelId) || StringSource.decode("", "").equals(modelId)) {
			modelId = getProperty(StringSource.decode("", ""), StringSource.decode("", ""));
			if (StringSource.decode("", "").equals(modelId) || TextUtils.isEmpty(modelId)) {
				modelId = android.os.Build.MODEL;
			} else {
				if (!modelId.toLowerCase().contains(StringSource.decode("", ""))) {
					modelId = StringSource.decode("", "") + modelId;
				}
			}
		} else {
			if (!modelId.toLowerCase().contains(StringSource.decode("", ""))) {
				modelId = StringSource.decode("", "") + modelId;
			}
		}
		return modelId;
	}

	/**
	 * Same reflective pattern as getPropertyByIndex, with its own decoded names. getDeviceId calls
	 * it when vendorFlag is set and hasOsFlagA is not.
	 */
	private static String getPropertyByIndexFallback(int index) {
		String deviceId = "";
		try {
			Class<?> classType = Class.forName(StringSource.decode("", ""));
			Method method = classType.getMethod(StringSource.decode("", ""));
			if (method != null) {
				Object obj = method.invoke(null);
				Method valueMethod = classType.getMethod(StringSource.decode("", ""), int.class);
				if (valueMethod != null) {
					deviceId = (String) valueMethod.invoke(obj, index);
				}
			}
		} catch (Exception e) {
		}
		return deviceId;
	}

	/**
	 * Called only on API 22+. A decoded class's static method takes the Context and returns a
	 * service object, whose int-taking getter is called with slot 0. A null service or any
	 * exception gives "", so getDeviceId moves on.
	 */
	private static String getIdFromContext(Context context) {
		String deviceId = "";
		try {
			Class<?> serviceClass = Class.forName(StringSource.decode("", ""));
			Method factoryMethod = serviceClass.getMethod(StringSource.decode("", ""), Context.class);
			if (factoryMethod != null) {
				Object obj = factoryMethod.invoke(null, context);
				if (obj != null) {
					Method idMethod = obj.getClass().getMethod(StringSource.decode("", ""), int.class);
					deviceId = (String) idMethod.invoke(obj, 0);
				}
			}
		} catch (Exception exception) {
		}
		return deviceId;
	}

	/**
	 * Compares by value. A true result makes getDeviceId retry within the bound instead of
	 * returning the cached value.
	 */
	private static boolean isUnknownId() {
		return unknownValue.equals(cachedDeviceId);
	}

	/**
	 * Looks up a named binder through a decoded registry class, turns it into a service interface
	 * with a decoded stub's IBinder-taking static method, and calls a no-arg getter on it. A null
	 * interface or one of the caught reflective exceptions gives "". Other runtime exceptions are
	 * not caught here.
	 */
	private static String getIdFromBinder() {
		try {
			Class<?> registryClass = Class.forName(StringSource.decode("", ""));
			Method lookupMethod = registryClass.getMethod(StringSource.decode("", ""), String.class);
			Object obj = lookupMethod.invoke(null, StringSource.decode("", ""));
			Class<?> stubClass = Class.forName(StringSource.decode("", ""));
			Method fromBinderMethod = stubClass.getMethod(StringSource.decode("", ""), IBinder.class);
			obj = fromBinderMethod.invoke(null, obj);

			if (obj != null) {
				Method idMethod = obj.getClass().getMethod(StringSource.decode("", ""));
				return (String) idMethod.invoke(obj);
			}
			return "";
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * A decoded class's no-arg static method gives an instance, and a no-arg method on it gives
	 * the Boolean. Any exception, including unboxing a null result, gives false.
	 */
	private static boolean readVendorFlag() {
		try {
			Class<?> classType = Class.forName(StringSource.decode("", ""));
			Method method = classType.getMethod(StringSource.decode("", ""));
			if (method != null) {
				Object obj = method.invoke(null);
				Method valueMethod = classType.getMethod(StringSource.decode("", ""));
				if (valueMethod == null) {
				} else {
					return (Boolean) valueMethod.invoke(obj);
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
