package com.lannevan.callmanager.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;

import com.lannevan.callmanager.utilities.IntentUtils;
import com.lannevan.callmanager.utilities.Logger;

/**
 * Opens the contact picker for a phone number and calls the picked number. A cancelled pick calls
 * nobody. The activity finishes either way.
 */
public class OpenContactChooserForCallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The picker is started only on the first creation; a recreated activity is still waiting
		// for its result.
		if (savedInstanceState == null) {
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, CommonDataKinds.Phone.CONTENT_URI);
			startActivityForResult(contactPickerIntent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			// The result Uri points to a phone data row.
			Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String phoneNumber = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
					if (Logger.isLoggable(2)) {
						Logger.logDebug("back from contact picker. phoneNumber:" + phoneNumber);
					}
					IntentUtils.callNumber(this, phoneNumber, false);
				}
				cursor.close();
			}
		}
		finish();
	}
}
