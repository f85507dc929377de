/*
 * Checks that SplashScreen hands over to MenuScreen after AppConstants.SPLASH_DURATION, that the
 * menu plays a fixed video URL, and that the Live and VoD tiles count a touch as a click only when
 * finger travel stays small. It also checks that back on the menu calls System.exit with status 1,
 * turned into a catchable exception by a temporary SecurityManager.
 */
package com.zalveza.mainmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.zalveza.mainmenu.abamobmin.live.activity.HomeActivity;
import com.zalveza.mainmenu.abamobmin.live.activity.MenuScreen;
import com.zalveza.mainmenu.abamobmin.live.activity.SplashScreen;
import com.zalveza.mainmenu.abamobmin.live.utils.AppConstants;
import com.zalveza.mainmenu.abamobmin.vod.VideoGridActivity;

import java.security.Permission;

import org.junit.Test;

/** Splash, then the menu. */
public class MenuTest extends AppTest {

    /**
     * Sends a down and then an up 50 ms later, at different points if asked, straight to the view
     * so its touch handling sees the distance moved.
     */
    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void splashThenMenuTilesOpenLiveAndVod() {
        SplashScreen splash = start(SplashScreen.class);
        // Idles to 500 ms before SPLASH_DURATION, then 600 ms more, bracketing the hand-over with
        // the end passed by 100 ms.
        idle(AppConstants.SPLASH_DURATION - 500);
        assertFalse(splash.isFinishing());
        idle(600);
        assertTrue(splash.isFinishing());
        assertEquals(MenuScreen.class.getName(), nextActivity(splash).getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();

        MenuScreen menu = start(MenuScreen.class);
        assertEquals("http://appserver.example/hdd1/comerciais/360p/Comercial_vod.mp4",
                shadowOf((VideoView) menu.findViewById(R.id.videoBig)).getVideoURIString());
        // A 2 px move still counts as a click. A 30 px move in y or in x does not, and no move at
        // all does, so the threshold lies between 2 and 30 px.
        touch(menu.findViewById(R.id.relLive), 10, 10, 12, 12);
        assertEquals(HomeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        touch(menu.findViewById(R.id.relVoD), 10, 10, 10, 40);
        assertNull("a move beyond the threshold in y is no click", shadowOf(menu).getNextStartedActivity());
        touch(menu.findViewById(R.id.relVoD), 10, 10, 40, 10);
        assertNull("a move beyond the threshold in x is no click", shadowOf(menu).getNextStartedActivity());
        touch(menu.findViewById(R.id.relVoD), 10, 10, 10, 10);
        assertEquals(VideoGridActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("removal")
    public void backLeavesTheApp() {
        MenuScreen menu = start(MenuScreen.class);
        SecurityManager before = System.getSecurityManager();
        // Allowing every permission but throwing from checkExit turns System.exit into an
        // exception carrying its status. The previous manager is restored in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            menu.onBackPressed();
            fail("back did not leave the app");
        } catch (SecurityException exit) {
            assertEquals("exit 1", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
