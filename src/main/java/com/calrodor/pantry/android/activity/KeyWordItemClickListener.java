package com.calrodor.pantry.android.activity;

import android.content.Intent;
import android.view.View;

import com.calrodor.pantry.android.dao.JobRepository;

/**
 * Saves the tapped keyword and opens SearchResultActivity with it and the current region.
 */
final class KeyWordItemClickListener implements View.OnClickListener {
    
    /** The key word.  */
    private final String keyWord;
    
    /** The adapter.  */
    final KeyWordAdapter adapter;
    
    /**
     * Instantiates a new key word item click listener.
     *
     * @param nowAdapter the now adapter
     * @param nowKeyWord the now key word
     */
    KeyWordItemClickListener(KeyWordAdapter nowAdapter, String nowKeyWord) {
        adapter = nowAdapter;
        keyWord = nowKeyWord;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Saved before the search starts, using the same trimmed text sent in the intent.
        JobRepository.saveHotKeyword(adapter.activity, keyWord.trim());
        
        Intent intent = new Intent();
        intent.setClass(adapter.activity, SearchResultActivity.class);
        // The action is this class's simple name, letting the search screen tell where it was
        // opened from.
        intent.setAction(this.getClass().getSimpleName());
        intent.putExtra("search_word", keyWord.trim());
        intent.putExtra("city", KeyWordActivity.getRegion());
        adapter.activity.startActivity(intent);
    }
}
