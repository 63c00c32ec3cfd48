package me.welretor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A vertical line over the view's height, at a given x.
 */
public class VerticalLine extends View {

    private final Paint mPaint = new Paint();
    private float mXPos;

    public VerticalLine(Context context) {
        super(context);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColorRes(int colorRes) {
        mPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /**
     * @param xPos distance from the left edge, in dp
     */
    public void setXPos(int xPos) {
        mXPos = xPos * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(mXPos, 0, mXPos, getHeight(), mPaint);
    }
}
