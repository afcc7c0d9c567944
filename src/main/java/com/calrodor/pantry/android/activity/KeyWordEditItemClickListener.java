/*
 * Handles clicks on a keyword row's circle and delete buttons. The circle toggles the row between
 * collapsed (yuan1 background, delete hidden, tag "invisible") and selected (yuan2, delete shown,
 * tag "visible"). The activity's selectedHolder remembers the selected row, so selecting another
 * row collapses it first and only one delete button shows at a time. The delete button opens the
 * activity's confirmation dialog for this row.
 */
package com.calrodor.pantry.android.activity;

import android.view.View;

/**
 * 搜索词编辑*LeftBtn，deleteButton单击事件
 */
final class KeyWordEditItemClickListener implements View.OnClickListener {

    /**
     * position is captured when the listener is built and is passed to the dialog unchanged.
     */
    KeyWordEditItemClickListener(KeyWordEditAdapter keyWordEditAdapter,
            KeyWordViewHolder holder, int position) {

        this.adapter = keyWordEditAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // LeftBtn（圆圈）单击事件
        if (v == holder.leftButton) {
            // Tag "invisible" means the row is collapsed, so this click selects it.
            if ("invisible".equals(v.getTag().toString())) {

                // 找到带两按钮（被单击）的一项，该项恢复初始状态
                if (adapter.activity.selectedHolder != null) {
                    // Resetting the old row's tag as well makes its next circle click count as a
                    // selection again.
                    adapter.activity.selectedHolder.leftStatusView
                            .setBackgroundResource(R.drawable.yuan1);
                    adapter.activity.selectedHolder.deleteButton
                            .setVisibility(View.INVISIBLE);
                    adapter.activity.selectedHolder.leftButton.setTag("invisible");
                }

                // 当前item进入单击样式，打开deleteButton,修改tag值
                holder.leftStatusView.setBackgroundResource(R.drawable.yuan2);
                holder.deleteButton.setVisibility(View.VISIBLE);
                v.setTag("visible");

                // 原有变量用来找到处于单击项
                adapter.activity.selectedHolder = holder;
            } else {

                // 恢复初始化效果，修改tag值
                holder.leftStatusView.setBackgroundResource(R.drawable.yuan1);
                holder.deleteButton.setVisibility(View.INVISIBLE);
                v.setTag("invisible");
            }
        }

        // deleteButton单击事件
        if (v == holder.deleteButton) {
            // The shown title is passed as the keyword to delete, together with the row position.
            KeyWordEditActivity.showDeleteConfirmDialog(adapter.activity,
                    position, holder.contentView
                            .getText().toString());
        }
    }

    private final KeyWordViewHolder holder;
    private final int position;
    final KeyWordEditAdapter adapter;
}
