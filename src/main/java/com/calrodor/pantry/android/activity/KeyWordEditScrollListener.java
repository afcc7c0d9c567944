/*
 * Resets the selected row of KeyWordEditActivity whenever its list scrolls. If selectedHolder is
 * set, its circle, hidden delete button and "invisible" left-button tag are restored to the
 * initial state KeyWordEditAdapter gives each row. Changes of scroll state are ignored.
 */
package com.calrodor.pantry.android.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 搜索中编辑搜索词，滑动listview取消被选项项
 */
final class KeyWordEditScrollListener implements AbsListView.OnScrollListener {

    KeyWordEditScrollListener(KeyWordEditActivity keyWordEditActivity) {
        this.activity = keyWordEditActivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // 找到带两按钮（被单击）的一项，该项恢复初始状态
        if (activity.selectedHolder != null) {
            // onScroll fires many times during one scroll, and selectedHolder is not cleared here,
            // so the same reset repeats; each repeat leaves the row in the same state.
            activity.selectedHolder.leftStatusView
                    .setBackgroundResource(R.drawable.yuan1);
            activity.selectedHolder.deleteButton.setVisibility(View.INVISIBLE);
            activity.selectedHolder.leftButton.setTag("invisible");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    private final KeyWordEditActivity activity;

}
