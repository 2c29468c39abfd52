/*
 * Builds the list of ways to send a message to one contact and shows them through a single row
 * layout. The constructor fills options once, in display order, and nothing changes the list
 * afterwards. Each option reports its own view type. getView reuses the holder stored in a
 * recycled row's tag and binds the option at that position.
 */
package com.lannevan.callmanager.adapters;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ContactInfo;

import java.util.ArrayList;

/**
 * Options for sending a message to one contact: the next reminder's note and the predefined
 * messages of the given type as ready SMS texts, then a plain SMS, WhatsApp when the contact has
 * it, and one email row per address.
 */
public class SendMessageOptionsAdapter extends BaseAdapter
{
	Activity activity;
	ContactInfo contactInfo;
	private ArrayList<BaseOptionHolder> options;

	public SendMessageOptionsAdapter(Activity activity, ContactInfo contactInfo, EPredefinedMessagesType predefinedMessagesType, String note)
	{
		this.activity = activity;
		this.contactInfo = contactInfo;
		options = new ArrayList<BaseOptionHolder>();

		String phoneNumber = contactInfo.getPhoneNumber();
		// smsType 1 marks the note, 0 a predefined message.
		if (note != null)
		{
			options.add(new PredefinedSmsOption(this, phoneNumber, note, null, 1));
		}
		// A resource id of 0 means there is no message array, so NO_PREDEFINED_MESSAGED skips the
		// loop below.
		int messagesResId = 0;
		switch (predefinedMessagesType)
		{
		case MISSED_CALL:
			messagesResId = R.array.predefinedMessages_missedCall;
			break;
		case CANT_REACH:
			messagesResId = R.array.predefinedMessages_cantReach;
			break;
		case SHORT_CALL:
			messagesResId = R.array.predefinedMessages_shortCall;
			break;
		case NO_PREDEFINED_MESSAGED:
			break;
		}
		if (messagesResId != 0)
		{
			for (String message : activity.getResources().getStringArray(messagesResId))
			{
				options.add(new PredefinedSmsOption(this, phoneNumber, message, null, 0));
			}
		}
		options.add(new SmsOption(this, phoneNumber));
		if (contactInfo.getWhatsappId() != null)
		{
			options.add(new WhatsAppOption(this, phoneNumber));
		}
		for (String email : contactInfo.getEmailAddresses())
		{
			options.add(new EmailOption(this, email));
		}
	}

	@Override
	public int getCount()
	{
		return options.size();
	}

	@Override
	public Object getItem(int position)
	{
		return options.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The list never changes after construction, so an item's position serves as its stable
		// id.
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// A ListView needs each getViewType value to fall between 0 and this count minus 1;
		// otherwise recycling fails.
		return SendOptionType.values().length;
	}

	@Override
	public int getItemViewType(int position)
	{
		return options.get(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row, or one without a holder in its tag, gets a freshly inflated view and a new
		// holder.
		ItemViewHolder viewHolder = convertView == null ? null : (ItemViewHolder) convertView.getTag();
		if (viewHolder == null)
		{
			viewHolder = new SendOptionViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_send_message_option, parent, false);
			viewHolder.bindView(convertView);
			// The tag keeps the bound holder, so a recycled row skips inflation next time.
			convertView.setTag(viewHolder);
		}
		viewHolder.bindItem(options.get(position));
		return convertView;
	}

	/**
	 * Which predefined messages the screen offers. Parcelled as its ordinal, which
	 * PredefinedMessagesTypeCreator reads back.
	 */
	public enum EPredefinedMessagesType implements Parcelable
	{
		MISSED_CALL, CANT_REACH, SHORT_CALL, NO_PREDEFINED_MESSAGED;

		public static final Parcelable.Creator<EPredefinedMessagesType> CREATOR = new PredefinedMessagesTypeCreator();

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// Only the ordinal is written, so reordering the constants changes what parcelled
			// values mean.
			dest.writeInt(ordinal());
		}
	}
}
