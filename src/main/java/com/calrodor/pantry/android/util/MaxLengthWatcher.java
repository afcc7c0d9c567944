/*
 * Cuts the watched EditText back to 30 characters whenever its text grows longer, and puts the
 * cursor back where it was or, if that is past the new end, at the end. The limit is fixed in the
 * constructor.
 */
package com.calrodor.pantry.android.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public final class MaxLengthWatcher implements TextWatcher {

	private EditText editText = null;

	private int maxLength = 0;

	public MaxLengthWatcher(EditText editText) {
		maxLength = 30;
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = editText.getText();
		int len = editable.length();
		// setText below fires onTextChanged again, but the text is then 30 long, so this branch is
		// skipped and the calls stop.
		if (len > maxLength) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			// Keeps the first 30 characters wherever the extra ones were typed; e.g. pasting to 35
			// characters drops the last 5.
			String newStr = str.substring(0, maxLength);
			editText.setText(newStr);
			editable = editText.getText();

			int newLen = editable.length();
			// setText moves the cursor, so the old end is restored, clamped to the new length;
			// e.g. 35 becomes 30.
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			Selection.setSelection(editable, selEndIndex);
		}
	}

}
