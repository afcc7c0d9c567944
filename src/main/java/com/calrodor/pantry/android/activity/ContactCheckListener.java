package com.calrodor.pantry.android.activity;

import android.widget.CompoundButton;

/**
 * Stores a row's checkbox state in its ContactItem, so the choice outlives the rebuilt row view.
 */
final class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    /** The contact.  */
    private final ContactItem contact;
    
    /** The adapter.  */
    final ContactAdapter adapter;
    
    /**
     * Instantiates a new contact check listener.
     *
     * @param nowAdapter the now adapter
     * @param nowContact the now contact
     */
    ContactCheckListener(ContactAdapter nowAdapter, ContactItem nowContact) {
        adapter = nowAdapter;
        contact = nowContact;
    }
    
    /* (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the 1/0 encoding that ContactAdapter reads back.
        if (isChecked) {
            contact.checked = 1;
        } else {
            contact.checked = 0;
        }
    }
}
