package me.welretor.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import me.welretor.R;
import me.welretor.model.User;
import me.welretor.ui.util.UIUtils;

/**
 * A person as a circle with their initials; without a user, a grey circle with a question mark.
 */
public class CircularPersonView extends TextView {

    public CircularPersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.white));
        setUserData(null, 1, null);
    }

    /**
     * @param borderWidth width of the ring around the circle, in dp
     * @param onClickListener called when the circle is tapped; null for none
     */
    public void setUserData(User user, int borderWidth, View.OnClickListener onClickListener) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke(Math.round(borderWidth * getResources().getDisplayMetrics().density), getResources().getColor(R.color.white));
        if (user == null) {
            circle.setColor(getResources().getColor(R.color.placeholder_grey));
            setText("?");
        } else {
            circle.setColor(UIUtils.getPrimaryColor(getContext()));
            setText(initial(user.getName()) + initial(user.getName().substring(user.getName().indexOf(' ') + 1)));
        }
        setBackgroundDrawable(circle);
        setOnClickListener(onClickListener);
        setClickable(onClickListener != null);
    }

    private static String initial(String name) {
        return name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
    }
}
