/*
 * Runs full-string regex checks on contact input. Each method returns false for null and matches
 * only the whole text, never a part of it.
 */
package com.weltetia.app.reader.util;

import java.util.regex.Pattern;

/**
 * Checks the contact the user leaves with a feedback: a mobile or fixed phone number, or a mail
 * address.
 */
public final class ContactValidator {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * Accepts an optional area code of 3 or 4 digits starting with 0, an optional hyphen, 7 or 8
	 * digits, then an optional extension of 1 to 6 digits; e.g. "010-12345678-123" passes.
	 */
	private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** A QQ mail account given as its number (5 to 11 digits). */
	private static final Pattern MAIL_ACCOUNT = Pattern.compile("^[1-9]\\d{4,10}$");

	public static boolean isMobileNumber(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	public static boolean isMailAccount(String text) {
		return text != null && MAIL_ACCOUNT.matcher(text).matches();
	}
}
