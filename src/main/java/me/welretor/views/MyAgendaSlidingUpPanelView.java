/*
 * Turns its first child into a toggle for its second. onFinishInflate attaches the click handler
 * once the inflated children exist. A tap hides visible content at once and otherwise calls
 * slideUp, which callers may also invoke directly.
 */
package me.welretor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A panel of two children: a handle, and the content below it. Tapping the handle slides the
 * content up into view or down out of it; each slide-up tells the FragmentListener.
 */
public class MyAgendaSlidingUpPanelView extends LinearLayout {

    public interface FragmentListener {
        void onSlidingUp();
    }

    private FragmentListener mFragmentListener;

    public MyAgendaSlidingUpPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        mFragmentListener = fragmentListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getChildAt(1).getVisibility() == VISIBLE) {
                    getChildAt(1).setVisibility(GONE);
                } else {
                    slideUp();
                }
            }
        });
    }

    public void slideUp() {
        View content = getChildAt(1);
        content.setVisibility(VISIBLE);
        // Starts one own height below its place (Y goes from 1 to 0 relative to itself) and rises
        // over 300 ms; hiding has no animation.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(300);
        content.startAnimation(slide);
        // Runs on every slide-up, whether from a tap or a direct call, and is skipped when no
        // listener is set.
        if (mFragmentListener != null) {
            mFragmentListener.onSlidingUp();
        }
    }
}
