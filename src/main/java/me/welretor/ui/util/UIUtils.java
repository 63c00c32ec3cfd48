/*
 * Small static helpers for views: the app's primary colour, hiding the soft keyboard, tinting a
 * drawable and half-turn flip animations. Both animations come from createRotation and turn the
 * view about its centre.
 */
package me.welretor.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;

import me.welretor.R;

public class UIUtils {

    private static final long ROTATION_DURATION = 300;

    public static int getPrimaryColor(Context context) {
        return ContextCompat.getColor(context, R.color.primary);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing happens.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * A tinted copy of the drawable; the shared resource stays untouched.
     */
    public static Drawable colorImageDrawablesAndMutate(int drawableRes, Context context, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Animation getNormalToInvertedRotationAnimation() {
        return createRotation(0, 180);
    }

    public static Animation getInvertedToNormalRotationAnimation() {
        // Goes from 180 to 360 rather than back to 0, so the view keeps turning the same way as
        // the first flip and ends looking as it started.
        return createRotation(180, 360);
    }

    private static Animation createRotation(float from, float to) {
        Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(ROTATION_DURATION);
        // Keeps the view at its end angle after the 300 ms animation instead of snapping back.
        animation.setFillAfter(true);
        return animation;
    }
}
