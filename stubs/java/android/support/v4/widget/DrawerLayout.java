// Stand-in for the support library's DrawerLayout (not served here): a FrameLayout whose start-gravity child is a drawer over the content.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private View drawer;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if ((((LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            drawer = child;
            child.setVisibility(GONE);
            child.setClickable(true);
            // Above the content's raised widgets (a Button has elevation), for drawing and for taps.
            child.setElevation(16 * getResources().getDisplayMetrics().density);
        }
    }

    public boolean isDrawerOpen(int gravity) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * Gravity is ignored. With no drawer this throws NullPointerException, where DrawerLayout
     * throws IllegalArgumentException.
     */
    public void openDrawer(int gravity) {
        drawer.bringToFront();
        drawer.setVisibility(VISIBLE);
    }

    public void closeDrawers() {
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    // A tap beside the open drawer closes it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isDrawerOpen(0) && ev.getX() >= drawer.getRight()) {
            closeDrawers();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
