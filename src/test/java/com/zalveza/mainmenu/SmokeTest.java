package com.zalveza.mainmenu;

import static org.junit.Assert.*;

import android.widget.TextView;
import com.zalveza.mainmenu.abamobmin.live.activity.LoginActivity;
import com.zalveza.mainmenu.abamobmin.mainmenu.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.et_email));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(m.findViewById(R.id.horizontallistview));
    }
}
