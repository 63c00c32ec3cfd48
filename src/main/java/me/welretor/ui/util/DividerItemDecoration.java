/*
 * Reserves and draws a horizontal divider between list items. getItemOffsets opens a gap as tall
 * as the divider's intrinsic height above every item at adapter position 1 or later. onDraw paints
 * the divider into the space just above visible children, and can also paint above the first
 * visible child and below the last. A null divider turns both steps off.
 */
package me.welretor.ui.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a divider between the rows of a vertical list, and optionally above the first and below
 * the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private boolean mShowFirstDivider;
    private boolean mShowLastDivider;

    /**
     * Uses the theme's list divider.
     */
    public DividerItemDecoration(Context context, AttributeSet attrs, boolean showFirstDivider, boolean showLastDivider) {
        // Reads android:listDivider from the theme; if the theme has none, the drawable is null
        // and the decoration does nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        mDivider = divider;
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider != null && parent.getChildAdapterPosition(view) >= 1) {
            outRect.top = mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = mDivider.getIntrinsicHeight();
        int childCount = parent.getChildCount();
        // Indexes visible children, not adapter positions, so starting at 1 skips the divider
        // above whichever item is on top. Each divider ends at the child's top: a child at top 100
        // with a 2 px divider gets bounds 98 to 100.
        for (int i = mShowFirstDivider ? 0 : 1; i < childCount; i++) {
            int top = parent.getChildAt(i).getTop() - height;
            mDivider.setBounds(left, top, right, top + height);
            mDivider.draw(c);
        }
        // Drawn below the last visible child; skipped when nothing is laid out.
        if (mShowLastDivider && childCount > 0) {
            int top = parent.getChildAt(childCount - 1).getBottom();
            mDivider.setBounds(left, top, right, top + height);
            mDivider.draw(c);
        }
    }
}
