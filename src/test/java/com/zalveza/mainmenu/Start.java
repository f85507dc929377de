/*
 * Runs an app screen by screen under Robolectric and prints what each screen shows, so it can be
 * watched without a device. run starts the HTTP backend, builds the launcher activity and lets its
 * looper run. It then applies that screen's steps through act, printing before and after each one,
 * and follows the next Intent the activity started, up to eight screens. act finds views by
 * resource id name through find and clickFirstClickable, while print walks the activity's view
 * tree and any new dialog's through printTexts.
 */
package com.zalveza.mainmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/**
 * The start (README): brings up the stand-in backend, opens a program from its launcher Intent
 * under Robolectric with the real application class and manifest, and prints the texts on screen,
 * following each screen it opens. -Dprogram=main|login picks the launcher; -Dseconds sets how
 * long each screen runs; -Dsteps acts as a user on the screens in turn, "|" going to the next one:
 * id=text types, click=id clicks, item=id:N picks entry N of a list or strip, key=DPAD_DOWN presses
 * a key, and in the open dialog menu=N picks entry N, dialog.id=text types, ok presses OK.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Backend draws its placeholder PNGs with java.awt, so AWT must run without a display.
        System.setProperty("java.awt.headless", "true");
        // Backend.start serves only one backend per JVM and seeds its store from the files in this
        // directory.
        Backend.start(new File("stubs/data"));
        String program = System.getProperty("program", "main");
        String launcher = "login".equals(program)
                ? "com.zalveza.mainmenu.abamobmin.live.activity.LoginActivity"
                : "com.zalveza.mainmenu.abamobmin.mainmenu.MainActivity";
        // Built like a home-screen launch, so the activity sees the same MAIN/LAUNCHER intent it
        // would on a device.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), launcher);
        long seconds = Long.getLong("seconds", 6);
        // An unset property gives [""], so screen 0 gets an empty step list and is skipped by the
        // isEmpty check below; "-Dsteps=email=a,click=go|item=list:2" gives screen 0 two steps and
        // screen 1 one.
        String[] steps = System.getProperty("steps", "").split("\\|");
        // Stops after eight screens, or as soon as a screen starts no further activity.
        for (int screen = 0; intent != null && screen < 8; screen++) {
            // Noted before the activity is built, so print can tell a dialog this screen opens
            // from one left by an earlier screen.
            Dialog before = ShadowDialog.getLatestDialog();
            // setup() takes the activity through create, start and resume, so its first layout
            // exists before the looper runs.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            run(seconds);
            // Steps are split on ",", so typed text can't contain a comma.
            for (String step : screen < steps.length && !steps[screen].isEmpty() ? steps[screen].split(",") : new String[0]) {
                print(activity, before);
                System.out.println("-> " + step);
                // The limit of 2 keeps any "=" inside typed text; "ok" has no "=" and yields a
                // one-element array, which its branch never indexes past.
                act(activity, step.split("=", 2));
                run(seconds);
            }
            print(activity, before);
            // Returns null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void act(Activity activity, String[] step) {
        // menu, ok and dialog.* steps need the latest dialog to be an AlertDialog, since otherwise
        // dialog is null.
        AlertDialog dialog = ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
        if (step[0].equals("click")) {
            find(activity.getWindow().getDecorView(), step[1]).performClick();
        } else if (step[0].equals("item")) {
            // "channels:2" gives the id name "channels" and position 2.
            String[] item = step[1].split(":");
            int position = Integer.parseInt(item[1]);
            View list = find(activity.getWindow().getDecorView(), item[0]);
            // Spinner is tested first because it is also an AdapterView, and a spinner entry is
            // chosen by selection, not by an item click.
            if (list instanceof Spinner) {
                ((Spinner) list).setSelection(position);
            } else if (list instanceof AdapterView) {
                ((AdapterView<?>) list).performItemClick(null, position, position);
            } else {
                // Any other group counts as a strip: child N is taken, and its first view with a
                // click listener is clicked.
                clickFirstClickable(((ViewGroup) list).getChildAt(position));
            }
        } else if (step[0].equals("key")) {
            // "DPAD_DOWN" becomes "KEYCODE_DPAD_DOWN", and keyCodeFromString maps that to its key
            // code.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + step[1]);
            // Delivered straight to the activity's onKeyDown, not through the focused view.
            activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        } else if (step[0].equals("menu")) {
            shadowOf(dialog).clickOnItem(Integer.parseInt(step[1]));
        } else if (step[0].equals("ok")) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else if (step[0].startsWith("dialog.")) {
            ((EditText) find(dialog.getWindow().getDecorView(), step[0].substring(7))).setText(step[1]);
        } else {
            ((EditText) find(activity.getWindow().getDecorView(), step[0])).setText(step[1]);
        }
    }

    /**
     * Depth-first: the first view holding a click listener is clicked and ends the search, and
     * false means nothing in the subtree had one.
     */
    private static boolean clickFirstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View root, String idName) {
        // Resolves the id by its resource name in the app's own package.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return root.findViewById(id);
    }

    private static void run(long seconds) throws InterruptedException {
        // Runs in 100 ms slices, 60 for the default 6 seconds. Each slice advances the main
        // looper's clock and also sleeps in real time, so backend requests on other threads can
        // finish and post their results.
        for (long i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The screen's texts, and those of a dialog it opened (not one left from before). */
    private static void print(Activity activity, Dialog before) {
        // "(closed)" marks an activity that has called finish.
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (closed)" : "") + " ==");
        printTexts(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Skips a dialog carried over from before this screen and one already dismissed.
        if (dialog != null && dialog != before && dialog.isShowing()) {
            System.out.println("  [dialog]");
            if (dialog instanceof AlertDialog) {
                System.out.println("    " + shadowOf((AlertDialog) dialog).getTitle());
                System.out.println("    " + shadowOf((AlertDialog) dialog).getMessage());
            }
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        // This is the latest toast shown so far, so one from an earlier step is printed again.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view, String indent) {
        // A hidden or gone view hides its whole subtree as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field prints its hint in brackets; a field without a hint prints "[null]".
            if (text.length() == 0 && view instanceof EditText) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
