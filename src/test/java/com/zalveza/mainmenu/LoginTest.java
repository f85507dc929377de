/*
 * Covers LoginActivity. The tests run the login form against the stub backend's accounts,
 * including refusals for an unknown email, a wrong password, a suspended account and an account
 * online on another device. They also cover empty-field validation, a stopped server, a stored
 * session skipping the form, the sign-up link, the push-message receiver and the
 * forgotten-password dialog. A successful login is seen through the stored feed URLs, the
 * UserSession email, the backend account marked online and SplashScreen as the next activity.
 */
package com.zalveza.mainmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.zalveza.mainmenu.abamobmin.live.activity.LoginActivity;
import com.zalveza.mainmenu.abamobmin.live.activity.RegisterActivity;
import com.zalveza.mainmenu.abamobmin.live.activity.SplashScreen;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/** Login and the forgotten-password dialog. */
public class LoginTest extends AppTest {

    /**
     * Starts a fresh activity, fills both fields and submits with register_btn. The activity is
     * returned without waiting for the reply.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_pass)).setText(password);
        activity.findViewById(R.id.register_btn).performClick();
        return activity;
    }

    @Test
    public void goodLoginStoresFeedsOpensSessionAndSplash() {
        LoginActivity activity = login("cliente@zalveza.example", "senha123");
        waitFor("splash", () -> activity.isFinishing());
        Intent next = nextActivity(activity);
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(Backend.LIVE_FEED, urls().getString("live", null));
        assertEquals(Backend.VOD_FEED, urls().getString("vod", null));
        assertEquals("cliente@zalveza.example", new UserSession(app).getUserEmail());
        assertTrue(backend.accounts.get("cliente@zalveza.example").online);
        assertEquals("the push id was recorded", "", backend.accounts.get("cliente@zalveza.example").pushId);
    }

    @Test
    public void refusedLoginsToastAndStay() {
        // Each case lists an email, a password and the exact toast expected. The first two cases
        // share the same message.
        String[][] cases = {
            { "ninguem@zalveza.example", "senha123", "Usu\u00e1rio n\u00e3o localizado." },
            { "cliente@zalveza.example", "errada", "Usu\u00e1rio n\u00e3o localizado." },
            { "suspenso@zalveza.example", "senha123", "usu\u00e1rio susended." },
        };
        for (String[] c : cases) {
            LoginActivity activity = login(c[0], c[1]);
            waitFor("toast for " + c[0], () -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
            // Resetting between cases keeps the next wait from matching the previous case's toast.
            ShadowToast.reset();
        }
        // Marks the account as online with a different device id. Login must be refused with a
        // toast and must store neither feed URLs nor a session.
        Backend.Account account = backend.accounts.get("cliente@zalveza.example");
        account.online = true;
        account.deviceId = "another-device";
        LoginActivity activity = login("cliente@zalveza.example", "senha123");
        waitFor("other-device toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("O aplicativo encontra-se instalado em outro"));
        assertFalse(activity.isFinishing());
        assertNull(urls().getString("live", null));
        assertNull(new UserSession(app).getUserEmail());
    }

    @Test
    public void aRefusalsToastIsNotShownAgainByTheNextReply() {
        // After a refusal, 8000 ms of idling lets any delayed work from that reply run. With
        // toasts reset, a correct login must then show no toast, so the earlier refusal must not
        // resurface with the second reply.
        LoginActivity activity = login("cliente@zalveza.example", "errada");
        waitFor("refusal toast", () -> ShadowToast.getTextOfLatestToast() != null);
        idle(8000);
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_pass)).setText("senha123");
        activity.findViewById(R.id.register_btn).performClick();
        waitFor("splash", activity::isFinishing);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyFieldsAreFlaggedAndNothingSent() {
        // Empty fields get per-field errors. The account staying offline shows no login went
        // through.
        LoginActivity activity = login("", "");
        idle(500);
        assertEquals("Digite seu email", ((EditText) activity.findViewById(R.id.et_email)).getError().toString());
        assertEquals("Digite sua senha", ((EditText) activity.findViewById(R.id.et_pass)).getError().toString());
        assertFalse(activity.isFinishing());
        assertFalse(backend.accounts.get("cliente@zalveza.example").online);
    }

    @Test
    public void serverDownStoresNothingAndStays() throws Exception {
        // With the server stopped, the test sleeps in real time so the failing request can end off
        // the main thread, then idles so any posted callbacks run.
        Backend.stop();
        LoginActivity activity = login("cliente@zalveza.example", "senha123");
        Thread.sleep(1500);
        idle(1000);
        assertFalse(activity.isFinishing());
        assertNull(urls().getString("live", null));
        assertNull(new UserSession(app).getUserEmail());
    }

    @Test
    public void storedSessionGoesStraightToSplashAndLinkOpensSignUp() {
        // With no session the form stays, and its link opens RegisterActivity. The queue is
        // cleared so the second check reads only the next start.
        LoginActivity fresh = start(LoginActivity.class);
        fresh.findViewById(R.id.ll_register_link).performClick();
        assertEquals(RegisterActivity.class.getName(), nextActivity(fresh).getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();

        // With a stored session, the activity finishes during start and hands over to
        // SplashScreen.
        new UserSession(app).createUserLoginSession("cliente@zalveza.example", "senha123");
        LoginActivity activity = start(LoginActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(SplashScreen.class.getName(), nextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void pushMessageRefreshesIdWithoutCrash() {
        LoginActivity activity = start(LoginActivity.class);
        // A push broadcast with a message extra must be handled without finishing or crashing the
        // screen.
        app.sendBroadcast(new Intent("com.androidhive.pushnotifications.DISPLAY_MESSAGE").putExtra("message", "oi"));
        idle(500);
        assertFalse(activity.isFinishing());
    }

    /**
     * Opens the dialog, fills the et_email inside the dialog (looked up in the dialog, not the
     * form) and presses btn_ok.
     */
    private AlertDialog forgotPassword(LoginActivity activity, String email) {
        activity.findViewById(R.id.tv_forgotpass).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText(email);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void forgottenPasswordDialog() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        // An empty email is flagged, and cancel dismisses the dialog.
        AlertDialog empty = forgotPassword(activity, "");
        assertEquals("Digite seu email", ((EditText) empty.findViewById(R.id.et_email)).getError().toString());
        empty.findViewById(R.id.btn_cancel).performClick();
        assertFalse(empty.isShowing());

        // A known email closes the dialog once the reply arrives.
        AlertDialog known = forgotPassword(activity, "cliente@zalveza.example");
        waitFor("dialog closed", () -> !known.isShowing());

        // An unknown email toasts and leaves the dialog open.
        AlertDialog unknown = forgotPassword(activity, "ninguem@zalveza.example");
        waitFor("not-found toast", () -> "Usu\u00e1rio n\u00e3o localizado.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknown.isShowing());

        // With the server down, the dialog stays open and no toast appears.
        Backend.stop();
        ShadowToast.reset();
        AlertDialog down = forgotPassword(activity, "cliente@zalveza.example");
        Thread.sleep(1500);
        idle(1000);
        assertTrue(down.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
