/*
 * Drives a single screen of the app inside Robolectric from system properties. It marks favourites
 * in the user cache and builds the intent through a matching static factory of the activity,
 * falling back to a bare intent. It then starts the activity and idles the main looper so that
 * posted work lands. Last, it dumps the visible texts and draws the window to a file.
 */
package me.welretor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import me.welretor.cache.UserContextCacheImpl;
import me.welretor.model.User;
import me.welretor.ui.map.ExhibitorBooth;

/**
 * Starts one activity as Android would (README: "Start"), prints the texts on screen and writes a PNG.
 * -Dlaunch.activity: class name; -Dlaunch.args: the intent factory's arguments after the Context,
 * separated by '|'; a User is "id,first,last,title,company,exhibitor", a booth "name:x,y,width,height"
 * and a list of booths those separated by ';'. -Dlaunch.favorites: item ids
 * put in My Agenda first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Class<? extends Activity> activityClass = Class.forName(System.getProperty("launch.activity", "me.welretor.ui.meetings.MeetingActivity")).asSubclass(Activity.class);
        String joined = System.getProperty("launch.args", "");
        // An empty property means no arguments; splitting it would give one empty argument.
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\\|");
        // Empty entries are skipped, including the one that splitting an empty property yields.
        for (String itemId : System.getProperty("launch.favorites", "").split(",")) {
            if (!itemId.isEmpty()) {
                UserContextCacheImpl.getInstance().setFavorite(itemId, true);
            }
        }
        Intent intent = new Intent(context, activityClass);
        for (Method method : activityClass.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // A factory matches when it is static, returns Intent and takes the Context plus one
            // parameter per argument. The loop does not stop at a match, so with several matches
            // the last one met wins, and getMethods has no fixed order.
            if (Modifier.isStatic(method.getModifiers()) && method.getReturnType() == Intent.class && types.length == args.length + 1) {
                Object[] values = new Object[types.length];
                values[0] = context;
                for (int i = 0; i < args.length; i++) {
                    values[i + 1] = convert(types[i + 1], args[i]);
                }
                intent = (Intent) method.invoke(null, values);
            }
        }
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Idles the main looper every 50 ms for launch.wait milliseconds (default 2000), so queued
        // messages, delivered network answers among them, run before the screen is read.
        for (long end = System.currentTimeMillis() + Long.getLong("launch.wait", 2000); System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activityClass.getSimpleName() + " ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("launch.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png);
    }

    /**
     * Picks a conversion by exact parameter type; any other type receives the raw string. For a
     * booth, "A1:1,2,3,4" splits on colon and comma into the name A1 and the doubles 1, 2, 3 and
     * 4.
     */
    private static Object convert(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        }
        if (type == User.class) {
            String[] f = value.split(",");
            // Needs six comma-separated fields; the last one is true only for "true" in any letter
            // case.
            return new User(f[0], f[1], f[2], f[3], f[4], Boolean.parseBoolean(f[5]));
        }
        if (type == ExhibitorBooth.class) {
            String[] f = value.split("[:,]");
            return new ExhibitorBooth(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4]));
        }
        if (type == ArrayList.class) {
            ArrayList<Object> booths = new ArrayList<>();
            for (String booth : value.split(";")) {
                booths.add(convert(ExhibitorBooth.class, booth));
            }
            return booths;
        }
        return value;
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so a hidden subtree is skipped as a whole. Texts print
        // depth first in child order, and buttons are included because they are TextViews.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
