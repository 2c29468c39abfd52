/*
 * Plain SMS send option. A tap logs analytics, opens an SMS to the stored number with no body and
 * closes the activity.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class SmsOption extends BaseOptionSubHolder
{
	final SendMessageOptionsAdapter owner;
	protected String phoneNumber;

	public SmsOption(SendMessageOptionsAdapter owner, String phoneNumber)
	{
		super(owner);
		this.owner = owner;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public int getViewType()
	{
		return SendOptionType.OPTION_SMS.ordinal();
	}
	
	@Override
	public void logSelection()
	{
		AnalyticsTracker.sendEvent(owner.activity, "send message via screen", "sms");
	}

	@Override
	public void send()
	{
		// Unlike PredefinedSmsOption, no message text is passed.
		IntentUtils.sendSmsWithoutBody(owner.activity, phoneNumber, false);
		owner.activity.finish();
	}
}
