/*
 * Click handler for a send-option row that logs analytics and then runs the option's send action.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;

class SendOptionClickListener implements View.OnClickListener
{
	final SendOptionViewHolder holder;
	private final BaseOptionHolder option;

	SendOptionClickListener(SendOptionViewHolder sendOptionViewHolder, BaseOptionHolder data)
	{
		this.holder = sendOptionViewHolder;
		this.option = data;
	}

	@Override
	public void onClick(View view)
	{
		// Analytics runs first, because send() finishes the activity.
		option.logSelection();
		option.send();
	}
}
