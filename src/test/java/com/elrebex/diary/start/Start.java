/*
 * Boots the app the way a launch does and offers the helpers that the other UI tests reuse. main
 * runs this class through JUnitCore. The start test seeds the server, then boot points the app at
 * it, grants permissions, builds SplashActivity, accepts any agreement dialog and passes to
 * follow, which keeps building whatever activity the previous one started until none starts within
 * 4 s. All waiting goes through waitUntil, which moves the main looper forward in 100 ms steps of
 * app time and sleeps briefly in real time so the server's threads can answer. The text queries
 * walk only shown views, so hidden subtrees never match or print.
 */
package com.elrebex.diary.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.SplashActivity;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.m_model.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The start command (README): starts the API server replacement, boots the app from its manifest
 * under Robolectric (DiaryApplication, then the launcher SplashActivity), accepts the user
 * agreement, follows each started activity to MainActivity, and for every screen prints its
 * visible texts and saves a screenshot under target/screens. The system property start.open may
 * name an activity of com.elrebex.diary.activity to open after MainActivity; start.login=true
 * logs the seeded author in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // A first argument overrides the start.open property, so the screen to open can be named
        // on the command line.
        if (args.length > 0) {
            System.setProperty("start.open", args[0]);
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed; failure traces are printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            // Seeds one author with one book holding two diaries, so the feed and shelf have
            // content.
            long author = server.addUser("13800000001", "secret", "小雨");
            long book = server.addDiaryBook(author, "我的手账");
            server.addDiary(author, book, "春天的第一页", true);
            server.addDiary(author, book, "周末的咖啡店", true);
            if (Boolean.getBoolean("start.login")) {
                loginAs(server, author);
            }
            List<Activity> started = boot(server);
            // follow returns activities in the order they started, so the last one is where the
            // chain stopped.
            Activity main = started.get(started.size() - 1);
            String open = System.getProperty("start.open", "");
            if (!open.isEmpty()) {
                // start.open is a simple class name resolved inside the activity package; an
                // unknown name throws ClassNotFoundException and fails the run.
                Class<?> type = Class.forName("com.elrebex.diary.activity." + open);
                Intent intent = new Intent(main, type);
                Activity opened = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                follow(opened);
            }
        } finally {
            // Stopped in finally, so a failing boot never leaves the server running.
            server.stop();
        }
    }

    /** Points the app at the server, grants the permissions and starts the launcher activity; returns the activities it went through. */
    public static List<Activity> boot(ApiServer server) {
        Application app = RuntimeEnvironment.getApplication();
        pointAt(server);
        // Granted before the splash is built, so its permission checks already find them held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Settling gives the splash time to put up its agreement dialog, if it shows one at all.
        settle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is accepted, so a boot without the agreement goes
        // straight to follow.
        if (agreement != null && agreement.isShowing()) {
            show(splash, "SplashActivity + agreement");
            agreement.findViewById(R.id.btn_agree).performClick();
        }
        return follow(splash);
    }

    /** Points the app at the server, through the settings that SettingsActivity's server switch writes. */
    public static void pointAt(ApiServer server) {
        PrefsHelper.putString("PREF_BASE_URL", server.baseUrl());
        PrefsHelper.putString("PREF_UPDATE_APP_URL", server.baseUrl());
        // Drops the current ApiClient instance once the URL prefs have changed.
        ApiClient.getInstance().clearInstance();
        // ButterKnife's click guard is re-armed by a post to the main looper; a test that ended before
        // that post ran leaves it off for the next test, which would swallow its clicks
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Starts each activity the previous one asked for, showing each, and returns them in order. */
    public static List<Activity> follow(Activity from) {
        List<Activity> started = new ArrayList<>();
        Activity current = from;
        settle();
        show(current, current.getClass().getSimpleName());
        started.add(current);
        Intent next;
        // The loop ends once no activity starts within waitForNextStarted's 4 s; each new activity
        // is built from its own intent and may start the next one.
        while ((next = waitForNextStarted()) != null) {
            current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle();
            show(current, current.getClass().getSimpleName());
            started.add(current);
        }
        return started;
    }

    /** Points the app at the server and logs the user in as a login would (UserAuthHelper.handleLogin with a token the server issued). */
    public static void loginAs(ApiServer server, long userId) {
        UserInfo user = new UserInfo();
        // The user carries only the id and a token that this server issued for it.
        user.setId(userId);
        user.setAppToken(server.issueToken(userId));
        pointAt(server);
        UserAuthHelper.handleLogin(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Returns the last matching activity, not the first, or null if none match; for [Splash, Main,
     * Lock] and MainActivity it returns Main.
     */
    public static Activity last(List<Activity> started, Class<?> type) {
        Activity found = null;
        for (Activity activity : started) {
            if (type.isInstance(activity)) {
                found = activity;
            }
        }
        return found;
    }

    /**
     * Depth-first and pre-order, with the given view itself checked first; returns null when
     * nothing in the tree is of the type.
     */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the screen once, as a frame does (views that animate by scrolling move on as they draw), and returns its texts. */
    public static String drawn(Activity activity) {
        // A 1×1 bitmap is enough since only the draw pass matters. Unlike show, nothing is
        // measured or laid out again here.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return texts(activity);
    }

    public static String texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Start.collectTexts(activity.getWindow().getDecorView(), texts);
        // Returns the list's toString, for example "[Spring, Summer]". A contains check on it
        // therefore also matches part of a text: "Summer" would match "Summer notes".
        return texts.toString();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name an explicit component; a class that cannot be found surfaces as
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps the view as a finger would: it must be shown and laid out with a size, and its centre
     * inside its window; the touch goes to the window's root at that point, so whatever lies on
     * top there gets it.
     */
    public static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Taps the view as tap does, at the point (x, y) of the view (a spot it draws, as a book's settings icon), which must lie inside it. */
    public static void tap(View view, float x, float y) {
        // Checked in the view's own coordinates before the point is moved into window coordinates
        // and checked again against the root's size.
        boolean inside = x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        View root = view.getRootView();
        if (!view.isShown() || !inside || x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError("not shown on the screen: " + view);
        }
        long now = SystemClock.uptimeMillis();
        // Down and up land at the same point 50 ms apart, well short of a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handlers the touch posted before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with the clock, for a few seconds of app time, so timers and server answers arrive. */
    public static void settle() {
        // A condition that never holds makes waitUntil use the whole 3000 ms, which is 30 steps of
        // 100 ms.
        waitUntil(() -> false, 3000);
    }

    public static Intent waitForNextStarted() {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it pulled. getNextStartedActivity removes the
        // intent it returns, so each started intent is handed out only once.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 4000);
        return next[0];
    }

    /** Idles the main looper in 100 ms steps of app time (letting real threads answer) until the condition holds or the time is up. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        // For millis = 10000 this makes up to 100 steps, each of 100 ms app time and 50 ms real
        // sleep. The condition is checked once more after the loop, so the last step still counts.
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the loop goes on waiting.
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Lays the activity's window out at screen size, saves a screenshot, and prints the visible texts of that same layout and any showing dialog. */
    public static void show(Activity activity, String name) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        int width = 1080;
        int height = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Measured, laid out and drawn at the same 1080×1920 size as ShopTest.shows, so the
        // printed texts and the screenshot come from one layout.
        decor.draw(new Canvas(bitmap));
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog's texts are added after the activity's, and only while it is showing
        // and has a window.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        for (String text : texts) {
            System.out.println("   " + text);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Every run of characters other than letters and digits becomes one '_', so
        // "SplashActivity + agreement" is saved as SplashActivity_agreement.png and replaces an
        // earlier file of that name.
        File file = new File(dir, name.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    /** The shown text view that reads the text, or null. */
    public static View showing(View view, String text) {
        // A view that is not shown cuts off its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // Compares the trimmed text exactly and returns the first match in depth-first order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    public static View row(View view) {
        // The view must sit inside a RecyclerView; the loop returns the ancestor that is that
        // list's direct child.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped and the rest are trimmed, in the same depth-first order that
            // showing searches.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
