/*
 * Binds one row of the send-message options list. It picks an icon and text by matching the
 * option's view type against SendOptionType ordinals. It sets a click listener that logs and sends
 * that option, and it always hides the share area.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.callist.R;

import java.text.MessageFormat;

class SendOptionViewHolder implements ItemViewHolder
{
	private View mainLayout;
	private View shareLayout;
	private ImageView optionIcon;
	private TextView optionText;
	final SendMessageOptionsAdapter owner;
	
	SendOptionViewHolder(SendMessageOptionsAdapter owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void bindView(View listItem)
	{
		mainLayout = listItem.findViewById(R.id.messageOptionListItem_mainLayout);
		optionIcon = (ImageView) listItem.findViewById(R.id.messageOptionListItem_optionIV);
		optionText = (TextView) listItem.findViewById(R.id.messageOptionListItem_textTV);
		shareLayout = listItem.findViewById(R.id.messageOptionListItem_shareLayout);
	}

	@Override
	public void bindItem(ListItem item)
	{
		// The SMS icon is the default, so plain SMS and predefined SMS rows both use it.
		int icon = R.drawable.icon_action_sms;
		String text = "";
		final BaseOptionHolder data = (BaseOptionHolder) item;
		
		int viewType = data.getViewType();
		if( viewType == SendOptionType.OPTION_SMS.ordinal() )
		{
			// MessageFormat puts the number into the template's {0} slot. The number comes from
			// the adapter's contactInfo, not from the option.
			text = MessageFormat.format(owner.activity.getString(R.string.sendMessageOptions_smsTemplate), owner.contactInfo.getPhoneNumber());
		}
		else if ( viewType == SendOptionType.OPTION_WHATSAPP.ordinal() )
		{
			icon = R.drawable.icon_action_whatsapp;
			text = owner.activity.getString(R.string.sendMessageOptions_whatsapp);
		}
		else if ( viewType == SendOptionType.OPTION_EMAIL.ordinal() )
		{
			icon = R.drawable.icon_action_email;
			// This cast assumes every option with the email view type is an EmailOption, which
			// EmailOption.getViewType gives.
			text = MessageFormat.format(owner.activity.getString(R.string.sendMessageOptions_emailTemplate), ((EmailOption) data).getEmail());
		}
		else if ( viewType == SendOptionType.PREDEFINED_SMS.ordinal() )
		{
			text = ((PredefinedSmsOption) data).getMessage();
		}
		else
			icon = -1;
		
		optionIcon.setImageResource(icon);
		optionText.setText(text);
		
		mainLayout.setOnClickListener(new SendOptionClickListener(this, data));
		// The share area is hidden on every bind, so a reused view never shows it.
		shareLayout.setVisibility(View.GONE);
	}
}
