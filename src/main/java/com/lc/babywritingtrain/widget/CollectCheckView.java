/*
 * Draws a heart that fills the view using two mirrored cubic curves, running from the top notch to
 * the bottom tip and back. setCheck stores the state and invalidates the view, so the colour
 * changes on the next draw. Only the two-argument constructor is declared, which is the one used
 * when inflating from layout XML.
 */
package com.lc.babywritingtrain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Like control: a heart, filled red when checked and grey when not.
 */
public class CollectCheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean check;

    public CollectCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        path.reset();
        path.moveTo(w / 2, h * 0.3f);
        // Control points beyond the view bounds, such as -0.15w and 1.15w, widen the lobes. The
        // second curve mirrors this one about x = w/2.
        path.cubicTo(w * 0.2f, -h * 0.05f, -w * 0.15f, h * 0.45f, w / 2, h * 0.95f);
        path.cubicTo(w * 1.15f, h * 0.45f, w * 0.8f, -h * 0.05f, w / 2, h * 0.3f);
        // Red when checked, grey otherwise; the path is rebuilt from the current size on every
        // draw.
        paint.setColor(check ? 0xFFF44336 : 0xFFBBBBBB);
        canvas.drawPath(path, paint);
    }
}
