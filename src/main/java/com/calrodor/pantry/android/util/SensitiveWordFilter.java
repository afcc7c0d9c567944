/*
 * Reports whether the input contains a match for a regular expression loaded once from
 * /filterWord.txt, with CRLF line breaks removed so the lines join into one pattern.
 */
package com.calrodor.pantry.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SensitiveWordFilter {
	private static final String filterWords = ResourceReader.readResourceAsString("/filterWord.txt").replaceAll("\r\n", "");


	public static boolean containsSensitiveWord(String input) {
		// The same pattern string is compiled again on each call.
		Pattern p = Pattern.compile(filterWords);
		Matcher m = p.matcher(input);

		return m.find();
	}

}
