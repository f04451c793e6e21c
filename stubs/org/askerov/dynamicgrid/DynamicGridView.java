// Stand-in for the unserved DynamicGrid library (org.askerov.dynamicgrid), written from this app's calls.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView whose cells can be dragged to a new place while it is in edit mode. Outside edit
 * mode it is a plain grid. In edit mode a touch that no cell consumes picks the cell under the
 * finger, the cell follows the finger, and the drop on another cell calls
 * {@link BaseDynamicGridAdapter#reorderItems(int, int)}.
 */
public class DynamicGridView extends GridView {

    private boolean editMode;
    private View dragView;
    private int dragPosition = INVALID_POSITION;
    private float downX;
    private float downY;

    public DynamicGridView(Context context) {
        super(context);
        // The dragged cell is drawn last, over its neighbours.
        setChildrenDrawingOrderEnabled(true);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode() {
        editMode = true;
    }

    public void stopEditMode() {
        endDrag();
        editMode = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        BaseDynamicGridAdapter adapter = (BaseDynamicGridAdapter) getAdapter();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position == INVALID_POSITION) {
                    break;
                }
                dragPosition = position;
                dragView = getChildAt(position - getFirstVisiblePosition());
                downX = event.getX();
                downY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragView == null) {
                    break;
                }
                dragView.setTranslationX(event.getX() - downX);
                dragView.setTranslationY(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView == null) {
                    break;
                }
                int from = dragPosition;
                // The cell goes back to its place first, so the drop point finds the cell below it.
                endDrag();
                int to = pointToPosition((int) event.getX(), (int) event.getY());
                if (event.getActionMasked() == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from) {
                    adapter.reorderItems(from, to);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void endDrag() {
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView = null;
            invalidate();
        }
        dragPosition = INVALID_POSITION;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int dragIndex = dragView == null ? -1 : indexOfChild(dragView);
        if (dragIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return dragIndex;
        }
        return i >= dragIndex ? i + 1 : i;
    }
}
