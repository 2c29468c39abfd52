/*
 * Email send option. Its view type picks the email icon and text in SendOptionViewHolder. A tap
 * logs an analytics event, opens an email to the stored address and closes the activity.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class EmailOption extends BaseOptionSubHolder
{
	final SendMessageOptionsAdapter owner;
	private String email;

	public EmailOption(SendMessageOptionsAdapter owner, String email)
	{
		super(owner);
		this.owner = owner;
		this.email = email;
	}

	@Override
	public int getViewType()
	{
		// SendOptionViewHolder compares this ordinal to choose the layout, so reordering
		// SendOptionType changes which branch matches.
		return SendOptionType.OPTION_EMAIL.ordinal();
	}

	@Override
	public void logSelection()
	{
		// This only records analytics. The send action happens in send().
		AnalyticsTracker.sendEvent(owner.activity, "send message via screen", "email");
	}
	@Override
	public void send()
	{
		IntentUtils.sendEmail(owner.activity, email, "", "", false);
		// Each send closes the options screen.
		owner.activity.finish();
	}

	public String getEmail()
	{
		return email;
	}
}
