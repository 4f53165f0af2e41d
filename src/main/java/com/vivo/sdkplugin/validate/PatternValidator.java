/*
 * Two static regex checks. isWellFormed rejects empty input or input lacking a required substring,
 * then requires a full-string match; isValidCode applies only a full-string match.
 */
package com.vivo.sdkplugin.validate;

import android.text.TextUtils;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternValidator {

	public static boolean isWellFormed(String str) {

		if (TextUtils.isEmpty(str) || !str.contains(XorStringDecoder.decode("", ""))) {
			return false;
		}

		Pattern pattern = Pattern.compile(XorStringDecoder.decode("", ""));
		
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	public static boolean isValidCode(String code) {
		Pattern pattern = Pattern.compile(XorStringDecoder.decode("", ""));
		Matcher matcher = pattern.matcher(code);
		return matcher.matches();
	}
}
