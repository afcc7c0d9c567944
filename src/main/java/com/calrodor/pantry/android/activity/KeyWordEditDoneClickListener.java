package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Returns to KeyWordActivity marked "KEY_WORD_EDITED" and finishes the editor.
 */
final class KeyWordEditDoneClickListener implements View.OnClickListener {
    
    /** The activity.  */
    final KeyWordEditActivity activity;
    
    /**
     * Instantiates a new key word edit done click listener.
     *
     * @param nowActivity the now activity
     */
    KeyWordEditDoneClickListener(KeyWordEditActivity nowActivity) {
        activity = nowActivity;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        Intent it = new Intent();
        it.setClass(activity, KeyWordActivity.class);
        // The action tells KeyWordActivity that it was reopened after editing.
        it.setAction("KEY_WORD_EDITED");
        activity.startActivity(it);
        // Finishing removes the editor so Back does not return to it.
        activity.finish();
    }
}
