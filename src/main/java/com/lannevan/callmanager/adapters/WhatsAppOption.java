/*
 * WhatsApp send option. A tap logs analytics, opens the contact found by phone number and closes
 * the activity.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class WhatsAppOption extends BaseOptionHolder
{
	final SendMessageOptionsAdapter owner;
	private String phoneNumber;

	public WhatsAppOption(SendMessageOptionsAdapter owner, String phoneNumber)
	{
		super(owner);
		this.owner = owner;
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	public int getViewType()
	{
		return SendOptionType.OPTION_WHATSAPP.ordinal();
	}
	
	@Override
	public void logSelection()
	{
		AnalyticsTracker.sendEvent(owner.activity, "send message via screen", "whatsapp");
	}
	
	@Override
	public void send()
	{
		// It calls openContactByPhone, not a messaging helper, with the number and false.
		IntentUtils.openContactByPhone(owner.activity, phoneNumber,false);
		owner.activity.finish();
	}

}
