/*
 * Adapters call bindView once per new view, then bindItem on every getView.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;

public interface ItemViewHolder {
	void bindView(View convertView);
	void bindItem(ListItem listItem);
}
