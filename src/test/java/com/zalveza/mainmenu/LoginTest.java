package com.zalveza.mainmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalveza.mainmenu.abamobmin.live.activity.LoginActivity;
import com.zalveza.mainmenu.abamobmin.live.activity.SplashScreen;
import com.zalveza.mainmenu.abamobmin.live.manager.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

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
        assertEquals(stubs.Backend.LIVE_FEED, urls().getString("live", null));
        assertEquals(stubs.Backend.VOD_FEED, urls().getString("vod", null));
        assertEquals("cliente@zalveza.example", new UserSession(app).getUserEmail());
        assertTrue(backend.accounts.get("cliente@zalveza.example").online);
        assertEquals("", backend.accounts.get("cliente@zalveza.example").pushId);
    }
}
