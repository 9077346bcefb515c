package com.belvenor.jqgamesdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.stub.StandInBackend;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part for the demo game screen: starts the stand-in backend on 127.0.0.1 and points
 * RetrofitUtils at it, grants the manifest's permissions as a user would, builds MainActivity under
 * Robolectric, then performs the steps of the system property "steps" (separated by ';') and prints
 * the screen after each. A step is `name` (tap the view with that id name), `name=text` (type into
 * it), `back` or `wait=N` (let N ms pass). Tests drive the jobs through this same class.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRunner {

    /**
     * Static because the RxJava hook is process-wide. A task is counted from the moment it is
     * scheduled until it finishes running, so a value above zero means some scheduled work has not
     * completed.
     */
    private static final AtomicInteger pendingTasks = new AtomicInteger();

    /**
     * Activity controllers in launch order. The last one is the top activity, and launchAndDrop()
     * never removes index 0, the MainActivity built by start().
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private StandInBackend backend;
    /**
     * Number of toasts screen() has already reported, so a new toast is printed once and is not
     * repeated on later screens.
     */
    private int toastsShown;

    public static void main(String[] args) {
        // Runs the demo test through JUnit and prints the stack trace of each failure.
        for (Failure failure : JUnitCore.runClasses(DemoRunner.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void demo() {
        DemoRunner demo = start();
        System.out.println(demo.screen());
        // An unset property yields one empty string, which the blank check skips, so only the
        // first screen is printed; "a; b" runs the steps "a" and "b".
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                System.out.println(demo.step(step.trim()));
            }
        }
    }

    /**
     * Starts the stand-in backend (once per JVM) and the demo game screen; init runs as it opens.
     */
    public static DemoRunner start() {
        DemoRunner demo = new DemoRunner();
        demo.backend = StandInBackend.get();
        // Set before MainActivity is built, so code that reads jq.base.url during init already
        // sees the backend's address.
        System.setProperty("jq.base.url", demo.backend.url());
        // Every task that RxJava schedules (requests on io, results on the main thread) is counted,
        // so a step waits until the requests it caused have been answered.
        RxJavaPlugins.setScheduleHandler(task -> {
            // The count rises when the task is wrapped, at schedule time rather than when it
            // starts, so settle() sees queued work before any thread picks it up.
            pendingTasks.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    // Decremented in finally so that a task that throws still leaves the count;
                    // otherwise settle() would only stop at its 60 s limit.
                    pendingTasks.decrementAndGet();
                }
            };
        });
        demo.app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so permission checks pass without any prompt.
        shadowOf(demo.app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume, and settle() then waits for
        // the requests its init starts.
        demo.stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        demo.settle();
        return demo;
    }

    public StandInBackend backend() {
        return backend;
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs several steps and returns one transcript. Unlike demo(), it does not skip blank pieces,
     * so a trailing ';' becomes a step with an empty view name; the echo shows each step
     * untrimmed.
     */
    public String run(String steps) {
        StringBuilder out = new StringBuilder();
        for (String step : steps.split(";")) {
            out.append("> ").append(step).append('\n').append(step(step.trim())).append('\n');
        }
        return out.toString();
    }

    /**
     * Returns the screen after the step has settled. If the named view cannot be found, it returns
     * a "no view" note with the current screen and does not settle.
     */
    public String step(String step) {
        if (step.equals("back")) {
            Dialog dialog = topDialog();
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            // Back goes to the topmost showing dialog if there is one, and otherwise to the top
            // activity. Both the down and the up event are sent because Activity and Dialog
            // complete back handling on key-up.
            if (dialog != null) {
                dialog.dispatchKeyEvent(down);
                dialog.dispatchKeyEvent(up);
            } else {
                top().dispatchKeyEvent(down);
                top().dispatchKeyEvent(up);
            }
        } else if (step.startsWith("wait=")) {
            // A wall-clock wait. Each pass advances the main looper's clock by 100 ms, launches or
            // drops activities, and sleeps 100 ms of real time for background threads, so wait=500
            // runs about five passes. A non-numeric N throws NumberFormatException.
            long end = System.currentTimeMillis() + Long.parseLong(step.substring(5));
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                launchAndDrop();
                sleep(100);
            }
        } else {
            // The step splits at the first '=', so "name_et=a=b" types "a=b" into name_et. A name
            // without '=' is tapped, and typing casts the view to TextView.
            int eq = step.indexOf('=');
            View view = find(eq < 0 ? step : step.substring(0, eq));
            if (view == null) {
                return "no view: " + step + "\n" + screen();
            } else if (eq < 0) {
                // performClick runs the listener at once; settle() below waits for any requests it
                // starts.
                view.performClick();
            } else {
                ((TextView) view).setText(step.substring(eq + 1));
            }
        }
        settle();
        return screen();
    }

    /**
     * Runs the main looper, launches started activities and drops finished ones until the requests
     * have been answered and nothing is left to run.
     */
    private void settle() {
        // Uses two clocks. quietSince moves forward on each pass that saw work, and the loop ends
        // once 200 ms pass without any, or after 60 s in total. For example, a request answered 1
        // s in ends the loop about 1.2 s after the start.
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < 200 && System.currentTimeMillis() - start < 60000) {
            // Sampled before idle(), so looper work that idle() is about to drain still counts as
            // busy for this pass.
            boolean busy = pendingTasks.get() > 0 || backend.inFlight() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            // Launching or finishing an activity also resets the quiet period, since its setup may
            // queue new work.
            busy |= launchAndDrop();
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean launchAndDrop() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            ComponentName component = intent.getComponent();
            // Only explicit intents for this package get a real activity. An intent with a null
            // component, or one for another package, is just printed, e.g. an ACTION_VIEW for a
            // web link.
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                // The current top is paused before the new one is set up, as when one activity
                // covers another.
                stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(load(component.getClassName(), Activity.class), intent).setup());
            } else {
                System.out.println("opened: " + intent.getAction() + " " + intent.getData());
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            System.out.println("service: " + intent.getComponent().getShortClassName());
            // Calls startCommand(0, 1) after create(), passing no flags and start id 1.
            Robolectric.buildService(load(intent.getComponent().getClassName(), Service.class), intent)
                    .create().startCommand(0, 1);
        }
        // Walks down from the top so that removals do not shift indices not yet visited. The loop
        // stops above 0, so MainActivity stays even while it is finishing.
        for (int i = stack.size() - 1; i > 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                changed = true;
                // Only removing the top activity reveals a new top, so only then is the one below
                // resumed; a finishing activity lower down is removed without touching the top.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (wasTop) {
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> load(String name, Class<T> type) {
        try {
            return (Class<? extends T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Dialog topDialog() {
        // Robolectric lists the shown dialogs oldest first, so the search runs from the end to
        // find the newest.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Activity owner = dialog.getOwnerActivity();
            // A dialog counts only if it is still showing and its owner activity, if it has one,
            // is not finishing. If no dialog qualifies, null is returned.
            if (dialog.isShowing() && (owner == null || !owner.isFinishing())) {
                return dialog;
            }
        }
        return null;
    }

    private View find(String name) {
        // getIdentifier returns 0 when no id of that name exists; the framework's own ids, such as
        // an AlertDialog's button1, are then tried.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = topDialog();
        // While a dialog is up, only the dialog is searched, so the activity's views behind it
        // cannot be tapped until the dialog closes.
        View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null && dialog == null) {
            view = top().getWindow().getDecorView().findViewById(id);
        }
        // A hidden view, or a view under a hidden parent, counts as not found.
        return view != null && view.isShown() ? view : null;
    }

    /**
     * The top activity, the dialog on it, each shown view with an id or a text, the newest toast and
     * what the stand-in backend logged.
     */
    public String screen() {
        StringBuilder out = new StringBuilder("activity: ").append(top().getClass().getSimpleName()).append('\n');
        print(top().getWindow().getDecorView(), out);
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.append("dialog:\n");
            print(dialog.getWindow().getDecorView(), out);
        }
        // Only the latest toast is printed, even if several were shown since the last screen.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (String line : backend.takeLog()) {
            out.append("backend: ").append(line).append('\n');
        }
        return out.toString();
    }

    private void print(View view, StringBuilder out) {
        // Hidden subtrees are skipped entirely.
        if (!view.isShown()) {
            return;
        }
        String id = "-";
        try {
            // Ids of 0 or below, such as View.NO_ID, print as "-". getResourceEntryName throws
            // Resources.NotFoundException for an id that has no entry.
            id = view.getId() <= 0 ? id : app.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // an id made at run time
        }
        // The order of the checks matters. EditText and Button are TextViews, so they are tested
        // first. WebView is a ViewGroup, so it is tested before the recursion and its children are
        // never printed. A TextView with empty text, or an ImageView with no id, prints nothing.
        if (view instanceof EditText) {
            out.append("edit ").append(id).append(": ").append(((EditText) view).getText()).append('\n');
        } else if (view instanceof Button) {
            out.append("button ").append(id).append(": ").append(((Button) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("text ").append(id).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && !id.equals("-")) {
            out.append("image ").append(id).append('\n');
        } else if (view instanceof WebView) {
            out.append("web ").append(id).append(": ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the loops go on but the thread still reports being
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
