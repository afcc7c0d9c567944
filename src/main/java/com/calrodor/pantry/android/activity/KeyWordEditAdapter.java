/*
 * Binds KeyWordEditActivity's keyWords list to the rows of the keyword edit list. Each row shows a
 * Channel's keyword and creation time, a status circle and a delete button that starts hidden.
 * Rows are recycled through a KeyWordViewHolder stored in the view tag. Every getView resets the
 * row to that initial look and attaches a new KeyWordEditItemClickListener for the row's position
 * to both buttons. The adapter reads the activity's list directly, so changes to the list show
 * once the ListView redraws.
 */
package com.calrodor.pantry.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calrodor.pantry.android.model.Channel;

/**
 * 搜索词编辑适配器
 */
final class KeyWordEditAdapter extends BaseAdapter {

    public KeyWordEditAdapter(KeyWordEditActivity keyWordEditActivity,
            Context context) {

        this.activity = keyWordEditActivity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count follows the activity's list as it is now, so a removed keyword drops out on
        // the next redraw.
        return activity.keyWords.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.keyWords.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every item reports id 0, so a row's identity comes from its position or from
        // holder.itemId, not from this id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final KeyWordViewHolder holder;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once.
        if (convertView == null) {

            holder = new KeyWordViewHolder(activity);

            convertView = inflater.inflate(R.layout.keyword_edit_adapter_layout,
                    null);

            holder.leftButton = (Button) convertView
                    .findViewById(R.id.keyword_edit_left_btn);
            holder.leftStatusView = (TextView) convertView
                    .findViewById(R.id.keyword_edit_left_status_tv);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.kewword_listitem_content_tv);
            holder.createTimeView = (TextView) convertView
                    .findViewById(R.id.kewword_listitem_crdata_tv);
            holder.deleteButton = (Button) convertView
                    .findViewById(R.id.keyword_del_btn);

            convertView.setTag(holder);

        } else {
            // A recycled row already carries its holder from setTag, which avoids repeating the
            // findViewById calls.
            holder = (KeyWordViewHolder) convertView.getTag();
        }

        // The Channel's create date is shown as the creation time, with every 'T' replaced by
        // a space.
        holder.itemId = ((Channel) activity.keyWords
        		.get(position)).getKeywordId();
        // Each item in keyWords must be a Channel; any other type makes the cast throw
        // ClassCastException.
        holder.contentView.setText(((Channel) activity.keyWords.get(position))
                .getKeyword());
        holder.createTimeView
                .setText(((Channel) activity.keyWords.get(position))
                        .getCreateDate().replaceAll("T", " "));
        // 初始化样式
        holder.leftStatusView.setBackgroundResource(R.drawable.yuan1);
        // The reset matters because a recycled view may come from a row whose delete button was
        // showing; without it, the button would appear on the wrong keyword.
        holder.deleteButton.setVisibility(View.INVISIBLE);

        // LeftBtn设置独特tag
        holder.leftButton.setTag("invisible");

        // 设置按钮*LeftBtn（圆圈）, deleteButton（删除按钮）单击事件
        KeyWordEditItemClickListener listener = new KeyWordEditItemClickListener(this,
                holder, position);

        // Both buttons get the same listener instance, which is given the holder and position of
        // this binding.
        holder.leftButton.setOnClickListener(listener);
        holder.deleteButton.setOnClickListener(listener);

        return convertView;
    }

    /**
     * Created from the Context passed to the constructor and used only to inflate new rows.
     */
    private LayoutInflater inflater;

    final KeyWordEditActivity activity;
}
