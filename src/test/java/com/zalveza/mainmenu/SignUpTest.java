/*
 * Exercises RegisterActivity: loading plans into the spinner, creating a new account, a known
 * email sending the user back to LoginActivity with a toast there, a stopped server, and per-field
 * validation. fill() sets every field and submits, so tests differ only in their values and plan
 * index. Success is seen through the stub backend's accounts, the stored feed URLs, the
 * UserSession email and SplashScreen as the next activity.
 */
package com.zalveza.mainmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalveza.mainmenu.abamobmin.live.activity.LoginActivity;
import com.zalveza.mainmenu.abamobmin.live.activity.RegisterActivity;
import com.zalveza.mainmenu.abamobmin.live.activity.SplashScreen;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/** Sign-up. */
public class SignUpTest extends AppTest {

    /**
     * Plans arrive after start, so the helper waits for the spinner's adapter before anything is
     * filled.
     */
    private RegisterActivity signUpScreen() {
        RegisterActivity activity = start(RegisterActivity.class);
        Spinner plans = activity.findViewById(R.id.sp_state);
        waitFor("plans", () -> plans.getAdapter() != null);
        return activity;
    }

    private static EditText field(RegisterActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * plan is a spinner position, and position 0 holds the prompt entry.
     */
    private static void fill(RegisterActivity activity, String email, String confirmEmail, String pass, String confirmPass, int plan) {
        field(activity, R.id.et_name).setText("Maria");
        field(activity, R.id.et_email).setText(email);
        field(activity, R.id.et_confirm_email).setText(confirmEmail);
        field(activity, R.id.et_pass).setText(pass);
        field(activity, R.id.et_confirm_pass).setText(confirmPass);
        ((Spinner) activity.findViewById(R.id.sp_state)).setSelection(plan);
        activity.findViewById(R.id.register_btn).performClick();
    }

    @Test
    public void newAccountOpensSessionAndSplash() {
        RegisterActivity activity = signUpScreen();
        Spinner plans = activity.findViewById(R.id.sp_state);
        // The four entries are the prompt plus three plans. Position 2 is saved on the account as
        // "Familia".
        assertEquals(4, plans.getAdapter().getCount());
        assertEquals("Selecione seu plano", plans.getAdapter().getItem(0));
        assertEquals("Basico", plans.getAdapter().getItem(1));
        fill(activity, "nova@zalveza.example", "nova@zalveza.example", "segredo", "segredo", 2);
        waitFor("splash", activity::isFinishing);
        assertEquals(SplashScreen.class.getName(), nextActivity(activity).getComponent().getClassName());
        Backend.Account account = backend.accounts.get("nova@zalveza.example");
        assertEquals("segredo", account.password);
        assertEquals("Familia", account.plan);
        assertEquals("the push id was recorded", "", account.pushId);
        assertEquals(Backend.LIVE_FEED, urls().getString("live", null));
        assertEquals(Backend.VOD_FEED, urls().getString("vod", null));
        assertEquals("nova@zalveza.example", new UserSession(app).getUserEmail());
    }

    @Test
    public void knownEmailGoesBackToLoginWhichSaysSo() {
        RegisterActivity activity = signUpScreen();
        // An email that is already registered finishes the screen back to LoginActivity without
        // opening a session.
        fill(activity, "cliente@zalveza.example", "cliente@zalveza.example", "x", "x", 1);
        waitFor("back to login", activity::isFinishing);
        Intent next = nextActivity(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(new UserSession(app).getUserEmail());
        // Starting LoginActivity from the exact intent RegisterActivity sent is what makes it show
        // the already-registered toast.
        controller(LoginActivity.class, next);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Seu email j\u00e1 encontra-se cadastrado"));
    }

    @Test
    public void serverDownNeitherCrashesNorLeavesAndTheReceiverGoesWithTheScreen() throws Exception {
        RegisterActivity activity = signUpScreen();
        // The server stops after the plans were loaded, so only the submit fails. The screen must
        // stay open with no session.
        Backend.stop();
        fill(activity, "nova@zalveza.example", "nova@zalveza.example", "segredo", "segredo", 1);
        Thread.sleep(1500);
        idle(1000);
        assertFalse(activity.isFinishing());
        assertNull(new UserSession(app).getUserEmail());

        // A second screen created while the server is down never gets its plans. Filling it with
        // position 0 shows the choose-plan toast.
        ActivityController<RegisterActivity> noPlans = controller(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        Thread.sleep(1500);
        idle(1000);
        fill(noPlans.get(), "nova@zalveza.example", "nova@zalveza.example", "segredo", "segredo", 0);
        assertEquals("Selecione o plano", ShadowToast.getTextOfLatestToast());

        // Destroying the second screen must unregister its push receiver, leaving exactly one for
        // the first screen, which is still open.
        noPlans.pause().stop().destroy();
        assertEquals("only the open screen's receiver stays", 1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("com.androidhive.pushnotifications.DISPLAY_MESSAGE")).count());
    }

    @Test
    public void eachFieldCheckFlagsItsField() {
        RegisterActivity activity = signUpScreen();
        // Email and password were never filled and the plan is still at position 0. One submit
        // flags every field at once and shows the plan toast.
        field(activity, R.id.et_name).setText("");
        activity.findViewById(R.id.register_btn).performClick();
        assertEquals("Digite seu nome!", field(activity, R.id.et_name).getError().toString());
        assertEquals("Digite seu email!", field(activity, R.id.et_email).getError().toString());
        assertEquals("Digite sua senha!", field(activity, R.id.et_pass).getError().toString());
        assertEquals("Selecione o plano", ShadowToast.getTextOfLatestToast());

        RegisterActivity other = signUpScreen();
        // Mismatched email and password confirmations are both flagged. After idling, no account
        // exists and the screen is still open.
        fill(other, "a@zalveza.example", "b@zalveza.example", "um", "dois", 1);
        assertNotNull(field(other, R.id.et_confirm_email).getError());
        assertNotNull(field(other, R.id.et_confirm_pass).getError());
        idle(1000);
        assertFalse(other.isFinishing());
        assertFalse(backend.accounts.containsKey("a@zalveza.example"));
    }
}
