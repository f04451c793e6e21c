/*
 * A drag starts when a down event lands on a row's grabber while a drop listener is set; the list
 * then takes the gesture and onTouchEvent handles every later event. The floating row is a bitmap
 * snapshot added as a separate window through WindowManager at leftPosition and moved with the
 * finger's screen y. While dragging, layoutRows hides the source row and opens a gap at the
 * target; stopDrag puts every visible row back to the normal height. The heights, grabber id and
 * left position must be set before a drag, since they are read during it.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * List whose rows are dragged to a new place by their grabber. A floating copy of the row follows
 * the finger; on release the drop listener gets the old and the new adapter position.
 */
public class TouchListView extends ListView {

    public interface DropListener {
        /**
         * Both are adapter positions, and to may equal from when the row is dropped where it
         * started.
         */
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private int itemHeightNormal;
    private int itemHeightExpanded;
    /**
     * With -1, findViewById finds no grabber, so no drag can start until setGrabberId is called.
     */
    private int grabberId = -1;
    private int dragndropBackgroundColor;
    private int leftPosition;

    private WindowManager windowManager;
    private ImageView dragView;
    private WindowManager.LayoutParams dragParams;
    /**
     * Both hold INVALID_POSITION until startDrag sets them to the touched row.
     */
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    /** Distance from the touch to the top of the dragged row. */
    private int dragOffset;

    public TouchListView(Context context) {
        super(context);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setItemHeightNormal(int itemHeightNormal) {
        this.itemHeightNormal = itemHeightNormal;
    }

    public void setItemHeightExpanded(int itemHeightExpanded) {
        this.itemHeightExpanded = itemHeightExpanded;
    }

    public void setGrabberId(int grabberId) {
        this.grabberId = grabberId;
    }

    public void setDragndropBackgroundColor(int dragndropBackgroundColor) {
        this.dragndropBackgroundColor = dragndropBackgroundColor;
    }

    /** Screen x of the list, where the floating row is shown. */
    public void setLeftPosition(int leftPosition) {
        this.leftPosition = leftPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down event can start a drag, and only when someone will receive the drop.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dropListener != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int position = pointToPosition(x, y);
            // pointToPosition gives an adapter position, while children are indexed from the first
            // visible row, hence the subtraction.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            View grabber = row == null ? null : row.findViewById(grabberId);
            if (grabber != null) {
                Rect hit = new Rect();
                // The grabber's rectangle is in its own coordinates and is converted into the
                // list's coordinates to compare it with the touch point.
                grabber.getDrawingRect(hit);
                offsetDescendantRectToMyCoords(grabber, hit);
                if (hit.contains(x, y)) {
                    startDrag(row, position, y, (int) event.getRawY());
                    // Returning true takes the gesture away from the ListView's own scrolling and
                    // clicks.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an active drag the list behaves normally.
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The floating row keeps the same finger spot: touch at list y 130 on a row whose
                // top is 100 gives offset 30, so raw y 530 puts the window at 500.
                dragParams.y = (int) event.getRawY() - dragOffset;
                windowManager.updateViewLayout(dragView, dragParams);
                // Near the top or bottom third the list scrolls under the finger.
                if (y < getHeight() / 3) {
                    // Each move event scrolls a quarter of a row, e.g. 20 pixels for a normal
                    // height of 80.
                    scrollListBy(-itemHeightNormal / 4);
                } else if (y > getHeight() * 2 / 3) {
                    scrollListBy(itemHeightNormal / 4);
                }
                dragTo = positionAt(y);
                layoutRows();
                break;
            case MotionEvent.ACTION_UP:
                // The target is taken at the release point, then rows are restored before the
                // listener changes the data.
                dragTo = positionAt(y);
                stopDrag();
                dropListener.drop(dragFrom, dragTo);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture restores the rows without calling the drop listener.
                stopDrag();
                break;
        }
        return true;
    }

    private void startDrag(View row, int position, int y, int rawY) {
        // The snapshot has the row's current size, which sets the floating window's width and
        // height below.
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        dragView = new ImageView(getContext());
        dragView.setBackgroundColor(dragndropBackgroundColor);
        dragView.setImageBitmap(bitmap);

        dragOffset = y - row.getTop();
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = leftPosition;
        dragParams.y = rawY - dragOffset;
        dragParams.width = row.getWidth();
        dragParams.height = row.getHeight();
        // Not touchable, so every event keeps reaching the list under the floating row.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(dragView, dragParams);

        // Starting with the target on the source means no row is expanded until the finger moves.
        dragFrom = position;
        dragTo = position;
        layoutRows();
    }

    private void stopDrag() {
        // The floating window is removed first, and dragView is set to null so onTouchEvent hands
        // later events back to the ListView.
        windowManager.removeView(dragView);
        dragView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            row.setVisibility(VISIBLE);
            setRowHeight(row, itemHeightNormal);
        }
    }

    /** The dragged row leaves a hidden space; the row under the finger opens to the expanded height. */
    private void layoutRows() {
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            int position = getFirstVisiblePosition() + i;
            row.setVisibility(position == dragFrom ? INVISIBLE : VISIBLE);
            // The source row never expands; only a different target opens to itemHeightExpanded.
            setRowHeight(row, position == dragTo && position != dragFrom ? itemHeightExpanded : itemHeightNormal);
        }
    }

    private void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams params = row.getLayoutParams();
        // Layout params are set again only when the height really changes, which avoids a new
        // layout request on every move.
        if (params != null && params.height != height) {
            params.height = height;
            row.setLayoutParams(params);
        }
    }

    /** The adapter position of the row at y; above the rows the first, below them the last. */
    private int positionAt(int y) {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // The divider counts toward the row above. With first visible 5, bottoms 80 and 160
            // and divider 1, y 100 fails 81 and passes 161, giving 6.
            if (y < getChildAt(i).getBottom() + getDividerHeight()) {
                return first + i;
            }
        }
        return first + getChildCount() - 1;
    }
}
