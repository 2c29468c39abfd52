// Stand-in for the DragSortListView library (com.mobeta.android.dslv): a ListView that reorders by
// pressing a row's drag handle (id "drag_handle", or anywhere in a row that has none) and lifting
// the finger over another row. No floating drag image; the drop is reported to the DropListener.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        /** Positions are adapter positions, headers not counted. */
        void drop(int from, int to);
    }

    private boolean dragEnabled;
    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (isRow(to) && to != dragFrom) {
                dropListener.drop(dragFrom - getHeaderViewsCount(), to - getHeaderViewsCount());
            }
            dragFrom = INVALID_POSITION;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragFrom = INVALID_POSITION;
        }
        return true;
    }

    private boolean startDrag(int x, int y) {
        dragFrom = INVALID_POSITION;
        if (!dragEnabled || dropListener == null) {
            return false;
        }
        int position = pointToPosition(x, y);
        if (!isRow(position)) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        int handleId = getResources().getIdentifier("drag_handle", "id", getContext().getPackageName());
        View handle = handleId == 0 ? null : row.findViewById(handleId);
        if (handle != null) {
            if (handle.getVisibility() != View.VISIBLE) {
                return false;
            }
            Rect bounds = new Rect();
            handle.getDrawingRect(bounds);
            offsetDescendantRectToMyCoords(handle, bounds);
            if (!bounds.contains(x, y)) {
                return false;
            }
        }
        dragFrom = position;
        return true;
    }

    /** True for a position of an adapter row, false for headers, footers and no position. */
    private boolean isRow(int position) {
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }
}
