/*
 * Loads the device's mobile contacts through the reader that matches the platform version and
 * keeps them in a static list shared by the whole process. getContacts loads on first use, or
 * whenever the list is still empty, and otherwise returns the cached list.
 */
package com.calrodor.pantry.android.util;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class ContactLoader {

	private static ContactLoader instance = null;

	private static List contacts = new ArrayList();

	private ContactLoader() {
	}

	public static ContactLoader getInstance() {
		if (instance == null) {
			instance = new ContactLoader();
		}
		return instance;
	}

	public final void loadContacts(Context context) {
		List newContacts = null;
		if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.ECLAIR) {
			//android 2.0以上
			newContacts = new ModernContactReader(this, context)
					.readContacts();
		} else {
			//android 2.0以下
			newContacts = new LegacyContactReader(this, context).readContacts();
		}
		// The cache is replaced only while it is null or empty, so a later load still reads
		// contacts but keeps the earlier non-empty list.
		if (contacts == null || contacts.size() == 0) {
			contacts = newContacts;
		}
	}

	public final List getContacts(Context context) {
		if (contacts == null || contacts.size() == 0) {
			loadContacts(context);
		}
		return contacts;
	}
}
