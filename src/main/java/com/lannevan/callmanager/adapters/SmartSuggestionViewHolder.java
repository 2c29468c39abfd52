/*
 * Holder for smart suggestion rows. It extends the add-contact row with a call-result icon and a
 * line of info text. Both depend on the call type, and the info text also uses the call's relative
 * time. The add tap is logged with its own analytics label.
 */
package com.lannevan.callmanager.adapters;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.CallLogItem;

import java.text.MessageFormat;

class SmartSuggestionViewHolder extends AddContactViewHolder
{
	final MainListAdapter owner;
	
	SmartSuggestionViewHolder(MainListAdapter owner)
	{
		super(owner);
		this.owner = owner;
	}

	private TextView infoView;
	private ImageView iconView;
	
	@Override
	public void bindView(View listItem)
	{
		super.bindView(listItem);

		iconView = (ImageView) listItem.findViewById(R.id.addContactSuggestionListItem_iconIV);
		infoView = (TextView) listItem.findViewById(R.id.addContactSuggestionListItem_infoTV);
	}
	
	@Override
	public void bindItem(ListItem listItem)
	{
		super.bindItem(listItem);
		
		CallLogItem call = (CallLogItem)listItem;
		
		// -1 means no match, and it decides below whether the icon and text are set.
		int icon = -1;
		int stringId = -1;
		
		int androidCallType = call.getAndroidCallType();
		
		// 30: missed call, 40: failed to reach
		if( androidCallType == 30 )
		{
			stringId = R.string.addItems_smartSuggestionsTemplate_missedCall;
			icon = R.drawable.call_result_icon_missed_call;
		}
		else if( androidCallType == 40 )
	
		{
			stringId = R.string.addItems_smartSuggestionsTemplate_failedToReach;
			icon = R.drawable.call_result_icon_falied_to_reach;
		}

		// The icon is hidden for other call types, so a reused row does not show an old icon.
		if( icon != -1 )
		{
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(icon);
		}
		else
			iconView.setVisibility(View.GONE);
		
		// When neither call type matches, infoView is not changed in this method.
		if( stringId != -1 )
		{
			// The relative span is counted in seconds and is used for dates up to a week old.
			// Older dates show as absolute dates. Flags are 0.
			CharSequence relativeTimeSpanString = (String) DateUtils.getRelativeDateTimeString(owner.activity,call.getDate(), DateUtils.SECOND_IN_MILLIS,DateUtils.WEEK_IN_MILLIS, 0);
			String templateString = owner.activity.getString(stringId);
			// The relative time string fills the template's {0} slot.
			String infoString = MessageFormat.format(templateString, relativeTimeSpanString);
			infoView.setText(infoString);
		}
	}
	
	@Override
	protected void onAddPressed()
	{
		// This label tells smart-suggestion adds apart from plain callist adds, which use the base
		// method.
		AnalyticsTracker.sendEventWithLabel(owner.activity,"add items screen","add item pressed","callist item - smart suggestion");
	}
}
