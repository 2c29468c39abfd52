/*
 * Holds a row of reminder cards plus search, dialer and open-app buttons. showWithPhoneNumbers
 * stores the numbers to include and exclude, then loads up to 100 reminders, either at once with
 * getReminders or through loadRemindersAsync with a ReminderListCallback bound to this component.
 * setUI rebuilds every card and sizes the three buttons to one measured card. Each card's
 * listeners receive this component, and finishActivity closes the registered activity at most
 * once.
 */
package com.lannevan.callmanager.ui.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.utilities.ContactPhotoUtils;
import com.lannevan.callmanager.utilities.ViewUtils;

import java.util.ArrayList;

/**
 * A row of mini reminder items followed by search, dialer and open-app buttons. It stays hidden
 * until showWithPhoneNumbers is called.
 */
public class MiniReminderItemsHolderComponent extends LinearLayout {

    /**
     * This field is null when no activity is registered. It is cleared after finishing, so a
     * second finishActivity call does nothing.
     */
    private Activity activityToFinish;

    private LayoutInflater layoutInflater;

    private ViewGroup remindersHolder;
    private View searchButton;
    private View openDialerButton;
    private View openAppButton;

    private String includedPhoneNumber;
    private String excludedPhoneNumber;
    /**
     * Holds the width and height, in that order, of one card measured without constraints. setUI
     * uses it for the button sizes.
     */
    private int[] singleItemDimensions;

    public MiniReminderItemsHolderComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.component_mini_reminder_items_holder, this);

        remindersHolder = (ViewGroup)findViewById(R.id.miniReminderItemsHolder_remindersHolderArea);
        searchButton = findViewById(R.id.miniReminderItemsHolder_searchButton);
        openDialerButton = findViewById(R.id.miniReminderItemsHolder_openDialerButton);
        openAppButton = findViewById(R.id.miniReminderItemsHolder_openAppButton);

        // Must run after remindersHolder is found, because measuring temporarily adds a card to
        // it.
        measureSingleItem();

        // Both the component and the holder area start GONE. showWithPhoneNumbers reveals the
        // component, and setUI reveals the holder.
        setVisibility(View.GONE);
        remindersHolder.setVisibility(View.GONE);
    }

    /**
     * Precondition: the view must already have layout params, because they are fetched and changed
     * in place.
     */
    private void setViewSize(View v, int w, int h) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = w;
        params.height = h;
        v.setLayoutParams(params);
    }

    private void addReminderItem(ViewGroup reminderItemsHolder, ContactInfo contact) {
        // -1 means "keep the card layout's own background".
        addReminderItemWithBackground(reminderItemsHolder, contact, -1);
    }

    private void addReminderItemWithBackground(ViewGroup reminderItemsHolder, ContactInfo contact, int backgroundResID) {

        // The card is inflated without a parent, so it has no layout params until addView gives it
        // default ones from the holder.
        View reminderItem = layoutInflater.inflate(R.layout.component_mini_reminder_item, null);

        ImageView contactPhoto = (ImageView)reminderItem.findViewById(R.id.miniReminderItem_contactIV);
        TextView contactNameText = (TextView)reminderItem.findViewById(R.id.miniReminderItem_contactNameTV);
        View callButton = reminderItem.findViewById(R.id.miniReminderItem_callIV);
        View sendMessageButton = reminderItem.findViewById(R.id.miniReminderItem_sendMessageIV);

        if (backgroundResID != -1) {
            View mainLayout = reminderItem.findViewById(R.id.miniReminderItem_mainLayout);
            mainLayout.setBackgroundResource(backgroundResID);
        }

        Bitmap bitmap =
                ContactPhotoUtils.loadContactPhotoOrDefault(
                        getContext(), contact.getContactId(), R.drawable.contact_placeholder_blue);

        contactPhoto.setImageBitmap(bitmap);
        contactNameText.setText(contact.getDisplayName());

        contactPhoto.setOnClickListener(new ContactCardClickListener(this, contact));

        callButton.setOnClickListener(new CallClickListener(this, contact));

        sendMessageButton.setOnClickListener(new SendMessageClickListener(this, contact));

        // insert at the front.
        reminderItemsHolder.addView(reminderItem, 0);
        // This is read after addView because only then do params exist. The cast requires
        // remindersHolder to produce LinearLayout params.
        LinearLayout.LayoutParams params = (LayoutParams) reminderItem.getLayoutParams();
        params.rightMargin = (int)ViewUtils.dpToPx(getContext(), 10);
    }

    private void loadReminders(boolean byTime, boolean excludeSpecialTypes) {


        // byTime true reads the reminders and builds the UI synchronously. false hands
        // ReminderListCallback this component instead. Both ask for at most 100 reminders.
        if (byTime) {
            ArrayList<SortableItem> reminders =
                    ScheduledReminder.getReminders(100, excludeSpecialTypes, -1);

            setUI(reminders);
        }

        else {
            ScheduledReminder.loadRemindersAsync(100, excludeSpecialTypes, -1, new ReminderListCallback(this));
        }
    }

    final void finishActivity() {
        if (activityToFinish != null) {
            activityToFinish.finish();
            activityToFinish = null;
        }
    }

    private void measureSingleItem() {
        View reminderItem =
                layoutInflater.inflate(R.layout.component_mini_reminder_item, null);

        TextView contactNameTV = (TextView) reminderItem.findViewById(R.id.miniReminderItem_contactNameTV);
        // The dummy name puts text in the name field, so the measured size includes a filled
        // label.
        contactNameTV.setText("Dummy Text For Measure");

        remindersHolder.addView(reminderItem);
        // measure without size constraints
        reminderItem.measure(0, 0);
        remindersHolder.removeView(reminderItem);

        singleItemDimensions = new int[]{reminderItem.getMeasuredWidth(), reminderItem.getMeasuredHeight()};
    }

    final void setUI(ArrayList<SortableItem> reminderItems)
    {
        // Clearing first makes each call a full rebuild, so repeated loads do not stack cards.
        remindersHolder.removeAllViews();
        remindersHolder.setVisibility(View.VISIBLE);

        // from end to beginning.
        for (int i = reminderItems.size() - 1; i >= 0; --i) {
            SortableItem item = reminderItems.get(i);
            // Items that are not ScheduledReminder are skipped.
            if (item instanceof ScheduledReminder) {
                ScheduledReminder reminder = (ScheduledReminder)item;
                // An empty excludedPhoneNumber excludes nothing; otherwise only an exact number match is
                // skipped.
                if (TextUtils.isEmpty(excludedPhoneNumber) || !excludedPhoneNumber.equals(reminder.getPhoneNumber()))
                    addReminderItem(remindersHolder, reminder.getContactInfo());
            }
        }

        // The included number is added last and at index 0, so its card comes before every
        // reminder card.
        if (!TextUtils.isEmpty(includedPhoneNumber)) {
            ContactInfo info = new ContactInfo(includedPhoneNumber, true);
            addReminderItemWithBackground(remindersHolder, info, -1);
        }

        // The three buttons get one card's measured width and height, so they match the cards in
        // size.
        int[] dim = getSingleItemDimensions();
        setViewSize(searchButton, dim[0],dim [1]);
        setViewSize(openDialerButton, dim[0],dim [1]);
        setViewSize(openAppButton, dim[0],dim [1]);

        searchButton.setOnClickListener(new SearchContactClickListener(this));

        openDialerButton.setOnClickListener(
                new OpenDialerClickListener(this));

        openAppButton.setOnClickListener(
                new OpenAppClickListener(this));
    }

    public void hideOpenAppButton() {
        // openAppButton is assigned in the constructor, so this call only hides the button.
        // Nothing here shows it again.
        if (openAppButton != null)
            openAppButton.setVisibility(View.GONE);
    }

    /**
     * Both numbers are set before loading, because the by-time path calls setUI immediately and
     * reads them there.
     */
    public void showWithPhoneNumbers(boolean byTime, boolean excludeSpecialTypes, String includedPhoneNumber, String excludedPhoneNumber) {
        this.includedPhoneNumber = includedPhoneNumber;
        this.excludedPhoneNumber = excludedPhoneNumber;
        // The component becomes visible before the reminders load. On the async path the holder
        // area stays GONE until setUI runs.
        setVisibility(View.VISIBLE);
        loadReminders(byTime, excludeSpecialTypes);
    }

    public int[] getSingleItemDimensions() {
        // The constructor already measures, so this lazy branch runs only if the array was never
        // set.
        if (singleItemDimensions == null)
            measureSingleItem();
        return singleItemDimensions;
    }

    public void setActivityToFinishOnAction(Activity activity) {
        activityToFinish = activity;
    }
}
