// Stand-in for the support library's DrawerLayout (not in support-v4 r7), under the shortened member
// names the app calls: h(View) opens the drawer, i(View) closes it. The child laid out with
// layout_gravity start/left is the drawer: it is hidden at the left edge and slides in and out;
// a tap beside the open drawer closes it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private static final int DURATION = 250;
    private View openDrawer;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (changed && isDrawer(child) && child != openDrawer) {
                child.setTranslationX(-child.getRight());
                child.setVisibility(INVISIBLE);
            }
        }
    }

    /** openDrawer */
    public void h(View drawer) {
        openDrawer = drawer;
        drawer.animate().cancel();
        drawer.setVisibility(VISIBLE);
        drawer.animate().translationX(0).setDuration(DURATION).start();
    }

    /** closeDrawer */
    public void i(final View drawer) {
        if (openDrawer == drawer) openDrawer = null;
        drawer.animate().cancel();
        drawer.animate().translationX(-drawer.getRight()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (openDrawer != drawer) drawer.setVisibility(INVISIBLE);
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (openDrawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > openDrawer.getRight()) {
            i(openDrawer);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
