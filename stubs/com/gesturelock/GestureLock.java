// Stand-in for the "gesturelock" pattern-lock library (not served): a working pattern-lock view.
// The adapter makes a grid x grid of GestureCell views (ids 0..grid*grid-1); the finger joins cells, the path
// is drawn (unless setShowPath(false)), and on release the pattern (the string of the joined cell ids) goes to
// GestureListener.onGestureEnd(pattern equals adapter.getPattern(), pattern). A drawing that does not match the
// adapter's pattern counts as a wrong try; when the wrong tries reach the adapter's limit, onGestureStart(tries)
// fires and the count starts again. With autoReset the drawing clears itself shortly after each try;
// otherwise it stays until reset() or the next touch.
package com.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GestureLock extends ViewGroup {

    public static abstract class GestureAdapter {
        final int gridSize, maxTries;
        final boolean autoReset;

        public GestureAdapter(int gridSize, int maxTries, boolean autoReset) {
            this.gridSize = gridSize;
            this.maxTries = maxTries;
            this.autoReset = autoReset;
        }

        public abstract GestureCell createCell(Context context, int id);

        /** the pattern a drawing must match; may be null */
        public abstract String getPattern();
    }

    public interface GestureListener {
        void onGestureStart(int wrongTries);

        void onGestureEnd(boolean matched, String pattern);
    }

    private static final int RESET_DELAY = 600;

    private GestureAdapter adapter;
    private GestureListener listener;
    private final List<GestureCell> path = new ArrayList<>();
    private boolean showPath = true, drawing = false, error = false;
    private float touchX, touchY;
    private int wrongTries = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public GestureLock(Context context) {
        this(context, null);
    }

    public GestureLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setAdapter(GestureAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        path.clear();
        wrongTries = 0;
        for (int id = 0; id < adapter.gridSize * adapter.gridSize; id++) {
            GestureCell cell = adapter.createCell(getContext(), id);
            cell.cellId = id;
            addView(cell);
        }
        requestLayout();
    }

    public void setOnGestureEventListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
        updateCells();
    }

    /** clears the drawing */
    public void reset() {
        removeCallbacks(resetRunnable);
        drawing = false;
        error = false;
        path.clear();
        updateCells();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        boolean wFree = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        boolean hFree = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int size = wFree && hFree ? (int) (300 * getResources().getDisplayMetrics().density)
                : wFree ? h : hFree ? w : Math.min(w, h);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        int grid = adapter == null ? 1 : adapter.gridSize;
        int cellSpec = MeasureSpec.makeMeasureSpec(size / grid, MeasureSpec.EXACTLY);
        for (int n = 0; n < getChildCount(); n++) getChildAt(n).measure(cellSpec, cellSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) return;
        int grid = adapter.gridSize;
        int cellSize = Math.min(r - l, b - t) / grid;
        int left = (r - l - cellSize * grid) / 2, top = (b - t - cellSize * grid) / 2;
        for (int n = 0; n < getChildCount(); n++) {
            int x = left + (n % grid) * cellSize, y = top + (n / grid) * cellSize;
            getChildAt(n).layout(x, y, x + cellSize, y + cellSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                drawing = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) hit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) hit();
                    drawing = false;
                    finishGesture();
                }
                break;
        }
        invalidate();
        return true;
    }

    private void hit() {
        for (int n = 0; n < getChildCount(); n++) {
            GestureCell cell = (GestureCell) getChildAt(n);
            if (path.contains(cell)) continue;
            float dx = touchX - (cell.getLeft() + cell.getWidth() / 2f);
            float dy = touchY - (cell.getTop() + cell.getHeight() / 2f);
            float radius = cell.getWidth() / 3f;
            if (dx * dx + dy * dy <= radius * radius) {
                path.add(cell);
                updateCells();
            }
        }
    }

    private void finishGesture() {
        if (path.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        for (GestureCell cell : path) sb.append(cell.cellId);
        String pattern = sb.toString();
        String expected = adapter.getPattern();
        boolean matched = pattern.equals(expected);
        boolean tooMany = false;
        if (!matched && expected != null) {
            error = true;
            updateCells();
            if (++wrongTries >= adapter.maxTries) tooMany = true;
        }
        if (listener != null) {
            listener.onGestureEnd(matched, pattern);
            if (tooMany) listener.onGestureStart(wrongTries);
        }
        if (tooMany) wrongTries = 0;
        if (adapter.autoReset) postDelayed(resetRunnable, RESET_DELAY);
    }

    private void updateCells() {
        for (int n = 0; n < getChildCount(); n++) {
            GestureCell cell = (GestureCell) getChildAt(n);
            cell.setState(!showPath || !path.contains(cell) ? GestureCell.STATE_NORMAL
                    : error ? GestureCell.STATE_ERROR : GestureCell.STATE_SELECTED);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showPath || path.isEmpty()) return;
        View first = path.get(0);
        paint.setColor(error ? 0xFFF44336 : 0xFF2196F3);
        paint.setStrokeWidth(first.getWidth() / 20f + 1);
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        for (int n = 1; n < path.size(); n++) {
            View cell = path.get(n);
            float nx = cell.getLeft() + cell.getWidth() / 2f, ny = cell.getTop() + cell.getHeight() / 2f;
            canvas.drawLine(x, y, nx, ny, paint);
            x = nx;
            y = ny;
        }
        if (drawing) canvas.drawLine(x, y, touchX, touchY, paint);
    }
}
