package com.lc.babywritingtrain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Shared test setup: the stand-in server on 127.0.0.1, the app pointed at it, and waiting for the main looper. */
public final class AppTestSupport {
    public static StandInServer server;

    public static StandInServer startServer() {
        if (server == null) server = StandInServer.start(0);
        System.setProperty("server.url", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Starts the activity that the app asked the system to start last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) throw new AssertionError("not started: " + type.getSimpleName() + ", got " + next);
        return start(type, next);
    }

    public static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /** The class of the tab fragment now visible in the activity, or null. */
    public static Class<?> visibleTab(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f.getClass();
        return null;
    }

    /** The view of the activity's fragment of that type (e.g. a NavigationActivity tab), null until it is created. */
    public static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /** Posts a form to the stand-in server as the app does and returns the reply. */
    public static JSONObject post(String path, String... fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/interfaces/" + path).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Logs a user in on the server and saves the login as LoginActivity does; returns the user id. */
    public static String login(String phone) throws Exception {
        post("Auth/getCode", "phone", phone, "type", "1");
        String id = post("auth/login2", "phone", phone, "code", server.lastCode(phone)).getJSONObject("data").getString("id");
        BaseApplication.BasePreferences.setIsLogin(true);
        BaseApplication.BasePreferences.saveUID(id);
        BaseApplication.BasePreferences.savePhone(phone);
        return id;
    }

    /** A slow one-finger drag on the view from fromY to toY (no fling). */
    public static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, (fromY + toY) / 2}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}};
        for (int i = 0; i < steps.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, steps[i][0], 50, steps[i][1], 0));
    }

    /** Scrolls the list to the row at the adapter position and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pull to refresh on a list at its top. */
    public static void pull(RecyclerView list) {
        row(list, 0);
        drag(list, 20, 400);
    }

    /** Scrolls a list to its last row and drags on up: its load-more gesture. */
    public static void loadMore(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        drag(list, list.getHeight() - 50, list.getHeight() - 350);
    }

    /** The texts of the visible TextViews under the view, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
