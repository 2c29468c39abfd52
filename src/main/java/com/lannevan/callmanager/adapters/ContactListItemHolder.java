/*
 * Binds the shared contact part of a list row. bindView looks up the row's views, and bindItem
 * fills them from an item that must implement ContactProvider and attaches new click and
 * long-click listeners for that item. Contact photos are cached in the adapter's bitmapCache keyed
 * by item, so rebinding the same item skips reloading the photo. Subclasses decide whether the
 * drag handle shows and what a long press does.
 */
package com.lannevan.callmanager.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ContactProvider;
import com.lannevan.callmanager.utilities.ContactPhotoUtils;

public abstract class ContactListItemHolder implements ItemViewHolder {
    /**
     * Gives this holder and its listeners access to the adapter's activity, photo cache and
     * callbacks.
     */
    final ItemListAdapter adapter;

    private ImageView contactImage;
    private TextView contactName;
    protected ContactProvider callItem;

    private View callLayout;
    private View sendMessageButton;
    protected View autoAddBadge;
    private View dragHandle;

    protected ContactListItemHolder(ItemListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bindView(final View view) {
        callLayout = view.findViewById(R.id.contactActionsListItem_callLayout);
        dragHandle = (ImageView) view.findViewById(R.id.drag_handle);
        contactImage = (ImageView) view.findViewById(R.id.contactActionsListItem_contactIV);
        autoAddBadge = view.findViewById(R.id.contactActionsListItem_autoaddBadgeIV);
        contactName = (TextView) view.findViewById(R.id.contactActionsListItem_contactNameTV);
        sendMessageButton = view.findViewById(R.id.contactActionsListItem_sendMessageIV);
    }

    @Override
    public void bindItem(ListItem item) {
        this.callItem = (ContactProvider) item;
        ContactInfo contactInfo = callItem.getContactInfo();

        // Reset on every bind because rows are recycled. ScheduleItemHolder turns the badge back
        // on for auto-added reminders.
        autoAddBadge.setVisibility(View.GONE);
        dragHandle.setVisibility(isDragHandleVisible() ? View.VISIBLE : View.GONE);
        // Private numbers also go through the photo loader with its placeholder fallback rather
        // than showing the add-contact icon, matching ContactClickListener ignoring taps on them.
        if (contactInfo.hasContact() || contactInfo.isPrivateNumber()) {
            Bitmap bitmap;
            if (adapter.bitmapCache.containsKey(item)) {
                bitmap = adapter.bitmapCache.get(item);
            }
            else {
                bitmap = ContactPhotoUtils.loadContactPhotoOrDefault(adapter.activity, contactInfo.getContactId(),
                        R.drawable.contact_placeholder_blue);
                adapter.bitmapCache.put(item, bitmap);
            }

            contactImage.setImageBitmap(bitmap);
        }
        else {
            contactImage.setImageResource(R.drawable.add_contact_blue);
        }

        String displayName = contactInfo.getDisplayName();
        contactName.setText(displayName);

        // Listeners are recreated on each bind so they refer to this item's contact, not one
        // previously shown in the recycled row.
        contactImage.setOnClickListener(new ContactClickListener(this, contactInfo));
        callLayout.setOnClickListener(new CallClickListener(this, contactInfo));
        sendMessageButton.setOnClickListener(new SendMessageClickListener(this, contactInfo));

        // One long-click listener is shared by the call area and the photo, and both forward to
        // onItemLongClick.
        final ItemLongClickListener longClickListener = new ItemLongClickListener(this);
        callLayout.setOnLongClickListener(longClickListener);
        contactImage.setOnLongClickListener(longClickListener);
    }

    protected abstract boolean isDragHandleVisible();

    protected abstract void onItemLongClick(View view);
}
