/*
 * Handles the jump button of the page dialog. It hides the keyboard and reads the typed page
 * number. An accepted number becomes the current page and is loaded. "0" or a number above
 * totalPages shows a toast and leaves the dialog open, and blank input just closes the dialog.
 */
package com.calrodor.pantry.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 搜索结果分页
 */
final class SearchResultPageJumpListener implements View.OnClickListener {

    SearchResultPageJumpListener(SearchResultActivity searchResultActivity,
            Dialog dialog) {
        this.activity = searchResultActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

        String page = activity.pageEditText.getText().toString();
        if (!"".equals(page.trim())) {
            // For example, with totalPages 5, typing "7" shows "请输入1~5之间的页数!", and with a single
            // page the toast says there is only one page. Text that is not a number makes parseInt
            // throw NumberFormatException.
            if ("0".equals(page.trim())
                    || Integer.parseInt(page.trim()) > activity.totalPages) {
                String message = activity.totalPages == 1 ? "当前只有1页!" : "请输入1~"
                        + activity.totalPages + "之间的页数!";
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                // Returning before dismiss keeps the dialog open so the user can enter another
                // page.
                return;
            }
            activity.currentPage = Integer.parseInt(page.trim());
            activity.loadSearchResult();
        }
        dialog.dismiss();
        
    }

    private final Dialog dialog;

    final SearchResultActivity activity;
}
