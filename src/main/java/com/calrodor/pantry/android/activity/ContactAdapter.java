/*
 * Feeds contact rows from the owning JobDetailActivity's contactList, reading that list on every
 * call so the count and the rows follow its current contents. Each row shows a ContactItem's name
 * and number and a checkbox that mirrors its checked value. The ContactCheckListener attached to
 * the box writes 1 or 0 back into that same item.
 */
package com.calrodor.pantry.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrodor.pantry.android.R;

final class ContactAdapter extends BaseAdapter {
    
    /** The activity.  */
    final JobDetailActivity activity;

    /**
     * Instantiates a new contact adapter.
     *
     * @param nowActivity the now activity
     */
    ContactAdapter(JobDetailActivity nowActivity) {
        activity = nowActivity;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return activity.contactList.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return activity.contactList.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so row 3 has id 3.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = activity.inflater.inflate(R.layout.job_detail_recommend_adapter_layout, null);
        
        RelativeLayout relay = (RelativeLayout) view.findViewById(R.id.recommend_content_relay);
            
        // Only an exact 240 by 320 screen sets the content row's height to 40; every other size
        // keeps the layout's height.
        if (240 == activity.screenWidth && 320 == activity.screenHeight) {
            ViewGroup.LayoutParams params = relay.getLayoutParams();
            params.height = 40;
        }
            
        ContactItem contactItem = (ContactItem) activity.contactList.get(position);
        
        TextView nameView = (TextView) view.findViewById(R.id.contact_name_tv);
        
        nameView.setText(contactItem.name);
        
        TextView numberView = (TextView) view.findViewById(R.id.contact_num_tv);
        
        numberView.setText(contactItem.number);
        
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.sel_contact_cb);
        
        // Any checked value other than 1, including 0, shows the box unchecked.
        if (contactItem.checked == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        
        // The listener is attached after setChecked on a freshly inflated row, so setting the
        // initial state above does not write back into the item.
        checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, contactItem));
        return view;
    }
}
