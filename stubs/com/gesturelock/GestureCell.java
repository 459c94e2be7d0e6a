// Stand-in for the "gesturelock" pattern-lock library (not served): one cell of the GestureLock grid.
// GestureLock sets its state as the finger passes over it; subclasses draw it.
package com.gesturelock;

import android.content.Context;
import android.view.View;

public class GestureCell extends View {
    public static final int STATE_NORMAL = 0, STATE_SELECTED = 1, STATE_ERROR = 2;

    int cellId;
    private int state = STATE_NORMAL;

    public GestureCell(Context context) {
        super(context);
    }

    public int getCellId() {
        return cellId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            invalidate();
        }
    }
}
