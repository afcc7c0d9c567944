/*
 * Holds a reference to the MoreClickListener passed to its constructor.
 */
package com.calrodor.pantry.android.activity;

final class MoreClickHolder {

    MoreClickHolder(MoreClickListener listener) {
        this.listener = listener;
    }

    final MoreClickListener listener;
}
