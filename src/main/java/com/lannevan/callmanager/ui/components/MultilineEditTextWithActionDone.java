/*
 * An EditText whose keyboard shows the DONE action even when the field is multiline. It adjusts
 * the EditorInfo that the superclass filled in and returns the superclass's input connection
 * unchanged.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class MultilineEditTextWithActionDone extends EditText {

    public MultilineEditTextWithActionDone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // Any action sharing a bit with DONE (6) is replaced by DONE. NEXT is 5, and 5 & 6 = 4, so
        // it becomes DONE. NONE is 1, and 1 & 6 = 0, so it stays as it is.
        int imeActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((imeActions & EditorInfo.IME_ACTION_DONE) != 0) {
            // clear the existing action
            outAttrs.imeOptions ^= imeActions;
            // set the DONE action
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // TextView sets this flag for multiline input. Clearing it lets the Enter key show the
        // action instead of a newline.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0)
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }
}
