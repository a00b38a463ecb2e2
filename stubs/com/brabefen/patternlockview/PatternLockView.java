/*
 * Stand-in for the pattern-lock view library (com.brabefen.patternlockview.PatternLockView),
 * which is not served; only its R.java is in the project. A 3x3 grid of nodes laid out from the
 * view's measured size only (the lock_* attrs can't be set in layouts, so the defaults are used).
 * The user draws across the nodes; on release the callback gets the password ("[0-1-2-5]") and
 * its answer colours the pattern: 1 correct (green), 2 error (red). Only the members the app calls.
 */
package com.brabefen.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    private static final int CODE_PASSWORD_CORRECT = 1;
    private static final int CODE_PASSWORD_ERROR = 2;

    /** Called when the user lifts the finger after drawing; returns 1 (correct) or 2 (error). */
    public interface b {
        int a(e_2 password);
    }

    /** Called each time the drawing reaches a new node (0..8, row by row). */
    public interface d_2 {
        void a(int node);
    }

    /** The drawn pattern; b is its text, e.g. "[0-1-2-5]". */
    public static class e_2 {
        public final String b;

        e_2(List<Integer> nodes) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < nodes.size(); i++) {
                if (i > 0) {
                    sb.append('-');
                }
                sb.append(nodes.get(i));
            }
            this.b = sb.append(']').toString();
        }
    }

    private static final int STATE_NORMAL = 0;
    private static final int STATE_CORRECT = 1;
    private static final int STATE_ERROR = 2;

    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private b callBack;
    private d_2 nodeTouchListener;
    private int state = STATE_NORMAL;
    private float touchX = -1;
    private float touchY = -1;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(b callBack) {
        this.callBack = callBack;
    }

    public void setOnNodeTouchListener(d_2 listener) {
        this.nodeTouchListener = listener;
    }

    /** Clears the drawn pattern and its colouring. */
    public void o() {
        selected.clear();
        state = STATE_NORMAL;
        touchX = touchY = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (240 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float nodeX(int node) {
        return (getWidth() - 3 * cell()) / 2f + cell() * (node % 3 + 0.5f);
    }

    private float nodeY(int node) {
        return (getHeight() - 3 * cell()) / 2f + cell() * (node / 3 + 0.5f);
    }

    /** The node whose touch area (a circle of 0.4 cell) holds the point, or -1. */
    private int nodeAt(float x, float y) {
        float radius = cell() * 0.4f;
        for (int node = 0; node < 9; node++) {
            float dx = x - nodeX(node);
            float dy = y - nodeY(node);
            if (dx * dx + dy * dy <= radius * radius) {
                return node;
            }
        }
        return -1;
    }

    private void reach(float x, float y) {
        int node = nodeAt(x, y);
        if (node >= 0 && !selected.contains(node)) {
            selected.add(node);
            if (nodeTouchListener != null) {
                nodeTouchListener.a(node);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || cell() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                o();
                reach(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int h = 0; h < event.getHistorySize(); h++) {
                    reach(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                reach(event.getX(), event.getY());
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                reach(event.getX(), event.getY());
                touchX = touchY = -1;
                if (!selected.isEmpty() && callBack != null) {
                    int code = callBack.a(new e_2(new ArrayList<>(selected)));
                    state = code == CODE_PASSWORD_CORRECT ? STATE_CORRECT
                            : code == CODE_PASSWORD_ERROR ? STATE_ERROR : STATE_NORMAL;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                o();
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int active = state == STATE_CORRECT ? Color.GREEN : state == STATE_ERROR ? Color.RED : Color.rgb(0x21, 0x96, 0xF3);
        float cell = cell();
        paint.setStrokeWidth(cell * 0.06f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(active);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(nodeX(selected.get(i - 1)), nodeY(selected.get(i - 1)),
                    nodeX(selected.get(i)), nodeY(selected.get(i)), paint);
        }
        if (!selected.isEmpty() && touchX >= 0) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(nodeX(last), nodeY(last), touchX, touchY, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int node = 0; node < 9; node++) {
            boolean on = selected.contains(node);
            paint.setColor(on ? active : Color.GRAY);
            canvas.drawCircle(nodeX(node), nodeY(node), cell * (on ? 0.18f : 0.12f), paint);
        }
    }
}
