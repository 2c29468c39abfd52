package com.lannevan.callmanager.utilities;

import android.content.Context;
import android.widget.Toast;

import com.lannevan.callmanager.ui.ToastView;

public class ToastUtils {

    /**
     * Displays a simple Toast pop-up with a given message.
     * @param context Context object.
     * @param msg Message to display.
     */
    public static void showToast(Context context, String msg){
        makeToast(context, msg).show();
    }

    /**
     * Builds the Toast that showToast shows, for a caller that places it before showing it.
     */
    public static Toast makeToast(Context context, String msg){

        // Uses a custom view, so the toast's look comes from ToastView. It stays up for
        // LENGTH_LONG.
        ToastView toast_view = new ToastView(context, msg);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toast_view);
        return toast;

    }
}
