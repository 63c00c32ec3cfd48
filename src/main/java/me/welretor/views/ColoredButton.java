package me.welretor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import me.welretor.ui.util.UIUtils;

/**
 * A button in the primary colour that holds its label as a child and can show a spinner instead.
 */
public class ColoredButton extends FrameLayout {

    private final ProgressBar mProgressBar;

    public ColoredButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(UIUtils.getPrimaryColor(context));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showProgress() {
        setEnabled(false);
        mProgressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        mProgressBar.setVisibility(GONE);
        setEnabled(true);
    }
}
