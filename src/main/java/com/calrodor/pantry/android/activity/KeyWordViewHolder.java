/*
 * Holds the views of one keyword edit row and its keyword id, so KeyWordEditAdapter can reuse
 * inflated rows and listeners can change how that row looks.
 */
package com.calrodor.pantry.android.activity;

import android.widget.Button;
import android.widget.TextView;

/**
 * 搜索词编辑描画组件
 */
final class KeyWordViewHolder {

    public Button leftButton;
    public TextView leftStatusView;
    public TextView contentView;
    public TextView createTimeView;
    public Button deleteButton;
    /**
     * Set from the Channel's keyword id each time the row is bound.
     */
    public int itemId;

    KeyWordViewHolder(KeyWordEditActivity keyWordEditActivity) {
        
        this.activity = keyWordEditActivity;
        
    }
    
    final KeyWordEditActivity activity;
}
