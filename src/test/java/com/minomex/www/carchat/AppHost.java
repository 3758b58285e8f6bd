package com.minomex.www.carchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.DataCacheManager;
import com.minomex.www.carchat.NetworkServices.RetrofitAPI;
import com.minomex.www.carchat.UI.Splash.SplashV2Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: runs the app's activities under Robolectric as the system would. It starts
 * the launcher (or a given screen), follows every startActivity of the app (a new task with
 * CLEAR_TASK drops the activities before it, CLEAR_TOP those above an earlier instance, finish()
 * closes a screen and brings back the one below, with the result of a screen started for one) and
 * lets the main looper's clock run on while the app's network and hub threads answer. Used by the
 * tests and by AppRun.
 */
public final class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps (system settings and such), which have no screen here. */
    public final List<Intent> external = new ArrayList<>();
    /** Every screen opened, in order. */
    public final List<Class<? extends Activity>> opened = new ArrayList<>();
    /** Screens started for a result, with the request code; the result goes back when they finish. */
    private final Map<ActivityController<? extends Activity>, Integer> forResult = new HashMap<>();

    private AppHost() {
        // The app's default EventBus (a static) lives on from the last test; its main-thread poster may
        // still wait for a message that went with that test's main looper, and would deliver nothing more
        try {
            Field posterField = EventBus.class.getDeclaredField("mainThreadPoster"), active = HandlerPoster.class.getDeclaredField("handlerActive");
            posterField.setAccessible(true);
            active.setAccessible(true);
            Object poster = posterField.get(EventBus.getDefault());
            synchronized (poster) { active.setBoolean(poster, false); }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The app's caches of past chats and visits (statics too) start empty, as in a new process: rows
        // of an earlier test's chats would be listed, and taken as the chat list's paging cursor
        DataCacheManager.getInstance().resetChatHistoryData();
        DataCacheManager.getInstance().getRealtimeVisitorsData().clear();
        // FirebaseApp as a device sets it up at app start (Robolectric does not start the manifest's providers)
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.minomex.www.carchat.firebaseinitprovider");
        // The host's audio: every sound the app plays is accepted (Robolectric knows no media otherwise)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The device's wall clock shows the real time (Robolectric starts the framework's clock in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Starts the launcher, SplashV2Activity, as tapping the app's icon does. */
    public static AppHost launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashV2Activity.class);
        return start(intent);
    }

    /** Starts the app at the screen the intent names. */
    public static AppHost start(Intent intent) {
        AppHost host = new AppHost();
        host.open(intent);
        return host;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app until the top screen is of this class; fails after 15 s. */
    public <T extends Activity> T waitFor(Class<T> screen) {
        return screen.cast(waitUntil(screen.getSimpleName(), h -> screen.isInstance(h.top())).top());
    }

    /** Runs the app (looper clock, started screens, finished screens) until the condition holds; fails after 15 s. */
    public AppHost waitUntil(String what, Predicate<AppHost> done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.test(this)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; on " + describe());
            step();
        }
        return this;
    }

    /** Lets the app run for this long on the looper's clock (and at least as long in real time). */
    public AppHost run(long millis) {
        for (long t = 0; t < millis; t += 50) step();
        return this;
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Robolectric hands out the started intents latest first; they are opened in the order started.
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started.add(0, next);
        for (Intent intent : started) open(intent);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> closed = stack.remove(i);
            close(closed);
            Integer request = forResult.remove(closed);
            if (!wasTop || stack.isEmpty()) continue;
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart(); // onRestart, onStart
            if (request != null)
                shadowOf(below.get()).callOnActivityResult(request, shadowOf(closed.get()).getResultCode(), shadowOf(closed.get()).getResultIntent());
            below.resume();
        }
        try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        int request = -1;
        ShadowActivity.IntentForResult started;
        while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null)
            if (started.intent.filterEquals(intent)) { request = started.requestCode; break; }
        ComponentName c = intent.getComponent();
        if (c == null || !c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() != cls) continue;
                while (stack.size() > i) close(stack.remove(stack.size() - 1));
                break;
            }
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        opened.add(cls);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (request >= 0) forResult.put(stack.get(stack.size() - 1), request);
    }

    private static void close(ActivityController<? extends Activity> screen) {
        Activity a = screen.get();
        if (a.isDestroyed()) return;
        if (!a.isFinishing()) a.finish();
        screen.pause().stop().destroy();
    }

    /**
     * Closes every screen and the app's hub connection. The app's web calls are let answer first, and
     * those the closing starts answer before the test ends: an answer later would reach the next test.
     */
    public void quit() {
        Dispatcher calls = ((OkHttpClient) RetrofitAPI.getInstance().getRetrofit().callFactory()).dispatcher();
        waitUntil("the app's web calls", h -> calls.runningCallsCount() == 0);
        while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
        CWApplication.getInstance().getSignalRClient().Stop();
        for (long end = System.currentTimeMillis() + 10000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The top screen as the user sees it: its title, then every text on it and in an open dialog. */
    public String describe() {
        Activity a = top();
        if (a == null) return "(no screen)";
        StringBuilder b = new StringBuilder("[").append(a.getClass().getSimpleName()).append("] ").append(title(a));
        texts(a.getWindow().getDecorView(), b);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            b.append("\n  dialog:");
            texts(d.getWindow().getDecorView(), b);
        }
        return b.toString();
    }

    private static CharSequence title(Activity a) {
        if (a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null) {
            CharSequence t = ((AppCompatActivity) a).getSupportActionBar().getTitle();
            if (t != null) return t;
        }
        return a.getTitle();
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            b.append("\n  ").append(((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod
                    ? "(password)" : ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    /** True when the top screen shows this text (anywhere, open dialogs included). */
    public boolean shows(String text) {
        return describe().contains(text);
    }
}
