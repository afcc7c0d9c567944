/*
 * Reads contacts through ContactsContract for Android 2.0 and later. For each contact row it runs
 * a second query for that contact's mobile numbers. Like LegacyContactReader, it keeps one
 * normalized 11-digit number per contact as a one-entry map from number to display name. The list
 * follows the contact query's order: sort_key ascending, or display_name if that query throws.
 */
package com.calrodor.pantry.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ModernContactReader {

	final ContactLoader owner;

	private final Context context;

	ModernContactReader(ContactLoader owner, Context context) {
		this.owner = owner;
		this.context = context;

	}

	final List readContacts() {
		List contacts = new ArrayList();

		ContentResolver cResolver = context.getContentResolver();

		Cursor contactCursor = null;

		try {
			// 查询联系人
			contactCursor = cResolver.query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null,
					"sort_key asc");
		} catch (Exception ex) {
			// sort_key不可用时按display_name排序
			contactCursor = cResolver.query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null,
					"display_name");
		}

		while (contactCursor.moveToNext()) {

			Map contact = new HashMap();
			// 得到联系人名称
			String contactName = contactCursor
					.getString(contactCursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			// 得到联系人ID
			String contactId = contactCursor.getString(contactCursor
					.getColumnIndex(ContactsContract.Contacts._ID));

			// One extra query per contact, so N contacts make N + 1 queries.
			Cursor phoneCursor = cResolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId + " and "
									+ Phone.TYPE + "=" + Phone.TYPE_MOBILE,
							null, null);

			// Only the first mobile row of a contact is examined; any others are ignored.
			if (phoneCursor.moveToFirst()) {
				String phoneNumber = phoneCursor
						.getString(phoneCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Hyphens are removed before the length check, so "138-0000-0000" counts as 11
				// characters.
				phoneNumber = phoneNumber.replace("-", "");

				// Numbers still shorter than 11 characters leave the contact out of the result.
				if (phoneNumber.length() >= 11) {
					phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
					if (AppUtils.isMobileNumber(phoneNumber)) {
						contact.put(phoneNumber, contactName);
						contacts.add(contact);
					}
				}
			}
			// Closed for every contact, whether or not it had a mobile row.
			phoneCursor.close();
		}
		contactCursor.close();
		return contacts;
	}

}
