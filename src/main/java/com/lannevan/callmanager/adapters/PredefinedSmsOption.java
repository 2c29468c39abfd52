/*
 * Send option for a ready-made SMS text. Its row shows the message, logSelection reports analytics
 * by SMS type, and send opens an SMS to the number with the message filled in, then closes the
 * activity.
 */
package com.lannevan.callmanager.adapters;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.IntentUtils;

class PredefinedSmsOption extends BaseOptionHolder
{
	final SendMessageOptionsAdapter owner;
	protected String phoneNumber;
	private String message;
	private int smsType;
	private String title;
	public PredefinedSmsOption(SendMessageOptionsAdapter owner, String phoneNumber, String message,String title, int smsType)
	{
		super(owner);
		this.owner = owner;
		this.phoneNumber = phoneNumber;
		this.message = message;
		this.title = title;
		this.smsType = smsType;
	}

	@Override
	public int getViewType()
	{
		return SendOptionType.PREDEFINED_SMS.ordinal();
	}
	
	@Override
	public void logSelection()
	{
		String label = null;
		// Type 0 uses the message text as the label and type 1 uses a fixed label. Any other value
		// leaves the label null, so no event is sent.
		switch (smsType) {
		case 0:
			label = message;
			break;
		case 1:
			label = "type_note";
			break;
		}
		if(label != null)
			AnalyticsTracker.sendEventWithLabel(owner.activity, "send message via screen", "predefined sms", label);
	}

	@Override
	public void send()
	{
		// The message is passed as the SMS body, unlike SmsOption, which opens an SMS with no
		// body.
		IntentUtils.sendSms(owner.activity, phoneNumber,message,false);
		owner.activity.finish();
	}

	public String getMessage()
	{
		return message;
	}
}
