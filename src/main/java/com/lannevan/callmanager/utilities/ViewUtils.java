package com.lannevan.callmanager.utilities;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;
import com.lannevan.callist.R;

/**
 * common utility functions.
 */
public class ViewUtils {

    /**
     * Converts a DP measurement to pixels.
     * @param context Context object.
     * @param dp Value, in dp to be converted.
     * @return The value in pixels.
     */
    public static float dpToPx(Context context, float dp) {
        // Example: 16 dp at density 2.0 gives 32.0 px. The result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Changes a drawable to its grayscale version.
     * @param d The original drawable.
     * @return The same drawable, with a grayscale filter applied.
     */
    public static Drawable toGrayscale(Drawable d) {
        // Saturation 0 removes all colour. The filter is set on the passed instance, and that same
        // instance is returned.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        d.setColorFilter(f);
        return d;
    }

    /**
     * Adds an empty view to serve as padding for a list view.
     * @param context Context object.
     * @param lv The list view to which the views will be added.
     * @param addAsHeader If <code>true</code>, views will be added at the header. If <code>false</code>, the views will be added at the footer.
     */
    public static void addPaddingItem(Context context, ListView lv, boolean addAsHeader) {
        // getDimension returns pixels as a float, and the cast truncates it.
        int padding = (int) context.getResources().getDimension(R.dimen.general_padding);
        View pad = new View(context);
        pad.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padding));
        if (addAsHeader) {
            // isSelectable false, so taps on the padding row do nothing. Before KitKat, headers
            // must be added before setAdapter.
            lv.addHeaderView(pad, null, false);
        }
        else {
            lv.addFooterView(pad, null, false);
        }
    }

    // View state methods
    public static void setViewVisible(View v, boolean visible) {
        setViewVisibleAndEnabled(v, visible, true);
    }

    // View state methods
    public static void setViewVisibleAndEnabled(View v, boolean visible, boolean enableInteraction) {

        // A null view is ignored. With enableInteraction false, the enabled and clickable states
        // are left as they were.
        if (v != null) {
            if (visible) {
                v.setVisibility(View.VISIBLE);

                ViewHelper.setAlpha(v, 1f);
                if (enableInteraction) {
                    v.setEnabled(true);
                    v.setClickable(true);
                }
            }
            else {
                v.setVisibility(View.GONE);

                ViewHelper.setAlpha(v, 0f);
                if (enableInteraction) {
                    v.setEnabled(false);
                    v.setClickable(false);
                }
            }
        }
    }

    /**
     * Replaces any color filter that might be applied to a drawable with an identity filter.
     * @param d The drawable to be reverted.
     * @return The same drawable, with an identity color filter applied.
     */
    public static Drawable resetColorFilter(Drawable d) {
        // A new ColorMatrix is the identity, so colours pass through unchanged.
        ColorMatrix dest = new ColorMatrix();
        d.setColorFilter(new ColorMatrixColorFilter(dest));
        return d;
    }
}
