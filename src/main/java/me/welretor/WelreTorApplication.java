package me.welretor;

import android.app.Application;
import android.content.Context;

import me.welretor.model.User;

/**
 * The application. Sign-in is not part of this code: the signed-in user is the fixed profile below.
 */
public class WelreTorApplication extends Application {

    private static WelreTorApplication sInstance;

    public static WelreTorApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * A new User on each call, so callers may change their copy freely.
     */
    public static User getUser(Context context) {
        return new User("1", "Dana", "Reyes", "Product Manager", "Northwind", false);
    }
}
