/*
 * Click handler for the favorites header's add layout. It opens AddItemsActivity from the
 * adapter's activity and passes the add-type extra as 1.
 */
package com.lannevan.callmanager.adapters;

import android.content.Intent;
import android.view.View;

import com.lannevan.callmanager.ui.activities.AddItemsActivity;

class AddItemsClickListener implements View.OnClickListener {
    final FavoritesSeparatorHolder holder;

    AddItemsClickListener(FavoritesSeparatorHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.adapter.activity, AddItemsActivity.class);
        // The extra key is a literal string, so AddItemsActivity must read this exact key.
        intent.putExtra("AddActivity.EXTRA_ADD_TYPE", 1);
        holder.adapter.activity.startActivity(intent);
    }
}
