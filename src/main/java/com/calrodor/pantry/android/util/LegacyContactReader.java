/*
 * Reads mobile phone rows from the pre-2.0 Contacts.Phones provider for ContactLoader. Each
 * accepted number becomes a one-entry map from the normalized 11-digit number to the contact name.
 * The list keeps the query's descending name order.
 */
package com.calrodor.pantry.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LegacyContactReader {

	final ContactLoader owner;

	final Context context;

	LegacyContactReader(ContactLoader owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	final List readContacts() {
		List contacts = new ArrayList();
		ContentResolver cResolver = context.getContentResolver();

		// Only rows whose type is mobile are returned, sorted by name in descending order.
		Cursor phoneCursor = cResolver.query(
				Contacts.Phones.CONTENT_URI,
				null,
				Contacts.PhonesColumns.TYPE + "="
						+ Contacts.PhonesColumns.TYPE_MOBILE, null,
				"name desc");

		while (phoneCursor.moveToNext()) {
			Map contact = new HashMap();
			// 得到联系人名称
			String contactName = phoneCursor
					.getString(phoneCursor
							.getColumnIndex("name"));

			// 得到手机号码
			String phoneNumber = phoneCursor
					.getString(phoneCursor
							.getColumnIndex("number"));
			// Hyphens go before the length check, as in ModernContactReader; shorter numbers are
			// skipped.
			phoneNumber = phoneNumber.replace("-", "");
			if (phoneNumber.length() >= 11) {
				// Keeps the last 11 characters; e.g. a 14-character number made of a 3-character
				// prefix and 11 digits keeps only the 11 digits.
				phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
				// Only numbers that AppUtils.isMobileNumber accepts are added.
				if (AppUtils.isMobileNumber(phoneNumber)) {
					// Each accepted row becomes its own map with a single entry, from number to
					// name.
					contact.put(phoneNumber, contactName);
					contacts.add(contact);
				}
			}
		}

		phoneCursor.close();

		return contacts;
	}

}
