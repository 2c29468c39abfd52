package com.lannevan.callmanager.utilities;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.lannevan.callist.R;

import java.io.IOException;
import java.io.InputStream;

public class ContactPhotoUtils {
	/**
	 * Loads and returns the contact photo. 
	 * @param context Context object
	 * @param contactId ID of the contact to load the photo of. 
	 * @return The contact's photo, or null if none exists.
	 */
	public static Bitmap loadContactPhoto(Context context, long contactId) {
		return loadContactPhotoOrDefault(context, contactId, -1);
	}
	
	/**
	 * Loads and returns the contact photo. If none exists, a default photo will be returned.
	 * @param context Context object
	 * @param contactId ID of the contact to load the photo of.
	 * @param defaultRes The resource ID of the placeholder image to use, if none exists.  
	 * @return The contact's photo, or the default photo.
	 */
	public static Bitmap loadContactPhotoOrDefault(Context context, long contactId, int defaultRes) {
		Bitmap bitmap = null;
		// A negative contactId skips the lookup entirely.
		if (contactId > -1) {
			final Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
			final InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);

			// A null stream means the contact has no photo. decodeStream may also return null, and
			// both cases fall through to the default.
			if (stream != null) {
				bitmap = BitmapFactory.decodeStream(stream);
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		
		// A defaultRes of -1 means "no placeholder", so the result stays null.
		if (bitmap == null && defaultRes > -1) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), defaultRes);
		}
		
		return bitmap;
	}
	
	/**
	 * Sets a contact's photo in the given image view.
	 * @param context Context object
	 * @param contactId ID of the contact to load the photo of.
	 * @param ivDestination {@link ImageView} object into which the photo will be applied.
	 */
	public static void setContactPhoto(Context context, long contactId, ImageView ivDestination) {
		// If even the placeholder fails to decode, the image view keeps whatever it showed before.
		Bitmap contactPhoto = ContactPhotoUtils.loadContactPhotoOrDefault(context, contactId, R.drawable.contact_placeholder_blue);
		if (contactPhoto != null) {
			ivDestination.setImageBitmap(contactPhoto);
		}
	}
	
}
