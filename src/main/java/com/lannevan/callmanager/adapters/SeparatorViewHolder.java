/*
 * Binds separator header rows: it sets the text and background and adds a 10 dp top margin when
 * the item asks for one.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.utilities.ViewUtils;

/**
 * Binds SeparatorItem rows. The constructor's view type is stored but not used in binding.
 */
public class SeparatorViewHolder implements ItemViewHolder
{
	private int viewType;

	protected View layout;
	protected TextView textView;
	
	public SeparatorViewHolder(int viewType)
	{
		this.viewType = viewType;
	}
	
	@Override
	public void bindView(View listItem)
	{
		layout = listItem.findViewById(R.id.listItem_separatorMainLayout);
		textView = (TextView) listItem.findViewById(R.id.listItem_separatorTV);
	}

	@Override
	public void bindItem(ListItem listItem)
	{
		SeparatorItem item = (SeparatorItem) listItem;
		textView.setText(item.getText());
		textView.setBackgroundResource(item.getBackgroundColor());
		// Copying the current params keeps the width and height, and only the top margin changes.
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(textView.getLayoutParams());
		if( item.hasTopMargin() )
			rlParams.topMargin = (int) ViewUtils.dpToPx(MainApplication.getAppContext(), 10);
		else
			rlParams.topMargin = 0;
		
		textView.setLayoutParams(rlParams);
	}
}
