package me.welretor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import me.welretor.api.ServerApi;

/**
 * Runs stubs/server/server.py on a free port for each test and points the app's setting at it.
 */
public class StubServer extends ExternalResource {

    private Process process;

    @Override
    protected void before() throws Exception {
        process = new ProcessBuilder("python3", "stubs/server/server.py", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ServerApi.SERVER_URL_KEY, "http://localhost:" + line.substring(line.lastIndexOf(' ') + 1) + "/").commit();
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        process.destroy();
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers arrive from Volley's threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
