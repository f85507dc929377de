package com.zalveza.mainmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * following each screen it opens. -Dprogram=main|login picks the launcher; -Dsteps="id=text,
 * click=id,..." types and clicks on the first screen; -Dseconds sets how long each screen runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Backend.start(new File("stubs/data"));
        String program = System.getProperty("program", "main");
        String launcher = "login".equals(program)
                ? "com.zalveza.mainmenu.abamobmin.live.activity.LoginActivity"
                : "com.zalveza.mainmenu.abamobmin.mainmenu.MainActivity";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), launcher);
        long seconds = Long.getLong("seconds", 6);
        String steps = System.getProperty("steps", "");
        for (int screen = 0; intent != null && screen < 6; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            run(seconds);
            if (screen == 0 && !steps.isEmpty()) {
                for (String step : steps.split(",")) {
                    String[] parts = step.split("=", 2);
                    if (parts[0].equals("click")) {
                        find(activity, parts[1]).performClick();
                    } else {
                        ((EditText) find(activity, parts[0])).setText(parts[1]);
                    }
                    run(seconds);
                }
            }
            print(activity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    private static void run(long seconds) throws InterruptedException {
        for (long i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (closed)" : "") + " ==");
        printTexts(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            if (dialog instanceof AlertDialog) {
                System.out.println("    " + shadowOf((AlertDialog) dialog).getTitle());
                System.out.println("    " + shadowOf((AlertDialog) dialog).getMessage());
            }
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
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
