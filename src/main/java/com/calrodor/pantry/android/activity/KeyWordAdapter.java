package com.calrodor.pantry.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrodor.pantry.android.R;
import com.calrodor.pantry.android.model.Channel;

import java.util.List;

/**
 * Shows keyword Channels with their keyword and create date; keeps the caller's list rather than a
 * copy.
 */
final class KeyWordAdapter extends BaseAdapter {

    /** The key words.  */
    List keyWords;

    /** The activity.  */
    final KeyWordActivity activity;

    /**
     * Instantiates a new key word adapter.
     *
     * @param nowActivity the now activity
     * @param keyWords the key words
     */
    public KeyWordAdapter(KeyWordActivity nowActivity, List keyWords) {
        this.activity = nowActivity;
        this.keyWords = keyWords;
    }

    /**
     * Adds the key word.
     *
     * @param channel the channel
     */
    public final void addKeyWord(Channel channel) {
        // Does not notify the list; callers must call notifyDataSetChanged afterwards.
        keyWords.add(channel);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return this.keyWords.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return this.keyWords.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        View keyWordView = convertView;
        TextView textView = null;
        TextView dateView = null;

        // A reused row keeps its layout; its text and listener are replaced below.
        if (keyWordView == null) {
            keyWordView = inflater.inflate(R.layout.keyword_adapter_layout, null);
        }

        textView = (TextView) keyWordView.findViewById(R.id.keyword_listitem_content_tv);

        String keyWord = ((Channel) this.keyWords.get(position)).getKeyword();

        textView.setText(keyWord);

        dateView = (TextView) keyWordView.findViewById(R.id.keyword_listitem_crdata_tv);
        dateView.setText(((Channel) this.keyWords.get(position)).getCreateDate());

        keyWordView.setClickable(true);
        // Set on every bind so a reused row searches its current keyword, not the previous one.
        keyWordView.setOnClickListener(new KeyWordItemClickListener(this, keyWord));

        return keyWordView;
    }
}
