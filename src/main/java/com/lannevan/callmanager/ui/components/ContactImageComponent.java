/*
 * Shows one contact as either its loaded photo or up to two leading characters of its display
 * name. It also offers visual states: dim turns the photo grey and lowers the view's alpha to 0.7,
 * and brighten removes the filter and restores full alpha. pulse scales the view to 1.2 and back
 * once, highlight brings it to the front with a dominant2 background and leaves it at 1.2, and
 * unhighlight returns it to scale 1 with a grey background. The loaded photo is kept as a drawable
 * so that dim and brighten change the same drawable the ImageView shows. Every animation is a
 * nineoldandroids property animator on this view's own scale properties.
 */
package com.lannevan.callmanager.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.utilities.ContactPhotoUtils;
import com.lannevan.callmanager.utilities.ViewUtils;

/**
 * The only constructor needs a ContactInfo, so this view is built in code rather than inflated
 * from XML, and the lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class ContactImageComponent extends LinearLayout {

    private ContactInfo contact;
    private ImageView contactImage;
    /**
     * Stays null when no photo loaded, which is why dim and brighten check it before changing
     * colour filters.
     */
    private BitmapDrawable photoDrawable;

    public ContactImageComponent(Context context, ContactInfo contact) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_autocall_contact_image, this);
        this.contact = contact;
        contactImage = (ImageView) findViewById(R.id.autocallContactImage_contactIV);

        // When a photo loads, it is shown and kept for dim and brighten. Otherwise the initials
        // text is shown instead and photoDrawable stays null.
        Bitmap image = ContactPhotoUtils.loadContactPhoto(getContext(), this.contact.getContactId());
        if (image != null) {
            photoDrawable = new BitmapDrawable(getContext().getResources(),image);
            contactImage.setImageDrawable(photoDrawable);
        } else {
            TextView nameInitialTV = (TextView) findViewById(R.id.autocallContactImage_nameInitialsTV);
            nameInitialTV.setVisibility(View.VISIBLE);
            // Uses two characters when the name is longer than one, otherwise one: "Ann" shows
            // "An" and "J" shows "J".
            int numChars = this.contact.getDisplayName().length() > 1 ? 2 : 1;
            nameInitialTV.setText(this.contact.getDisplayName().substring(0, numChars));
        }
    }

    public void dim() {
        if (photoDrawable != null) {
            // The grey filter goes on the kept drawable itself, and brighten later clears it with
            // resetColorFilter.
            ViewUtils.toGrayscale(photoDrawable);
        }
        // Alpha is set on the whole component, so the initials text dims as well when there is no
        // photo.
        ViewHelper.setAlpha(ContactImageComponent.this, 0.7F);
    }

    /**
     * After startDelay milliseconds, scales the view 1 to 1.2 and back to 1 over 500 ms, ending at
     * its original size.
     */
    public void pulse(int startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator scaleUpDownAnimatorX = ObjectAnimator.ofFloat(ContactImageComponent.this, "scaleX", new float[]{1, 1.2f, 1});
        Animator scaleUpDownAnimatorY = ObjectAnimator.ofFloat(ContactImageComponent.this, "scaleY", new float[]{1, 1.2f, 1});
        animatorSet.playTogether(scaleUpDownAnimatorX, scaleUpDownAnimatorY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setStartDelay(startDelay);
        animatorSet.setDuration(500).start();
    }

    public void brighten() {
        if (photoDrawable != null) {
            ViewUtils.resetColorFilter(photoDrawable);
        }
        ViewHelper.setAlpha(ContactImageComponent.this, 1);
    }

    public void highlight() {
        // Moving the view to the front of its parent keeps the enlarged image drawn above the
        // siblings it now overlaps.
        bringToFront();
        contactImage.setBackgroundColor(getResources().getColor(R.color.dominant2));
        AnimatorSet highlightAnimator = new AnimatorSet();
        // Over 500 ms the scale overshoots to 1.25, dips to 1.18 and settles at 1.2, where it
        // stays until unhighlight runs.
        Animator growXAnimatorHighlight = ObjectAnimator.ofFloat(ContactImageComponent.this, "scaleX", new float[]{1f, 1.25f, 1.18f, 1.2f});
        Animator growYAnimatorHighlight = ObjectAnimator.ofFloat(ContactImageComponent.this, "scaleY", new float[]{1f, 1.25f, 1.18f, 1.2f});
        highlightAnimator.playTogether(growXAnimatorHighlight, growYAnimatorHighlight);
        highlightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        highlightAnimator.setDuration(500).start();
    }

    public void unhighlight() {
        // Restores the grey_bright background that replaces highlight's dominant2 colour.
        contactImage.setBackgroundColor(getContext().getResources().getColor(R.color.grey_bright));
        AnimatorSet unHighlightAnimator = new AnimatorSet();
        // A single target value animates from the current scale, for example 1.2 after highlight,
        // down to 1 over 150 ms.
        Animator growXAnimatorUnhighlight = ObjectAnimator.ofFloat(ContactImageComponent.this, "scaleX", new float[]{1f});
        Animator growYAnimatorUnhighlight = ObjectAnimator.ofFloat(ContactImageComponent.this, "scaleY", new float[]{1f});
        unHighlightAnimator.playTogether(growXAnimatorUnhighlight, growYAnimatorUnhighlight);
        unHighlightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        unHighlightAnimator.setDuration(150).start();
    }
}
