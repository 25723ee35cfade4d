/*
 * Robolectric tests of the game activity's startup and lifecycle. Each test starts through
 * Launcher, so the process-wide statics are reset, and then checks the view tree, the splash
 * layout, the SdkManager wiring, the wake lock and the lifecycle calls that reach the VqsManager
 * stub.
 */
package com.norvetra.qipa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mellerel.sdk.SdkManager;
import com.vqs456.sdk.VqsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IdleGameTest {

    @Test
    public void startShowsTheGlViewUnderTheSplash() throws Exception {
        IdleGame game = Launcher.start().get();
        View content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof LuaGLSurfaceView);
        // The splash hangs on the decor view, above the GL content, not inside
        // android.R.id.content.
        assertSame(game.getWindow().getDecorView(), IdleGame.myLayout.getParent());
        assertEquals(View.VISIBLE, IdleGame.myLayout.getVisibility());
        // The application's manager and the SdkManager singleton must be the same object, which
        // shows the application ran init.
        assertSame(((MyApplication) game.getApplication()).manager, SdkManager.geApi());
        // A wake lock is held once the activity has resumed; the lifecycle test shows it released
        // on pause.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void splashIsGoneTwoSecondsAfterClose() throws Exception {
        Launcher.start();
        View splash = IdleGame.myLayout;
        // The splash is captured first, because IdleGame.myLayout is null by the end.
        IdleGame.CloseOpenLogin();
        // 1900 ms and then 100 ms more: the splash must still show just before 2000 ms and be gone
        // at 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, splash.getVisibility());
        assertNull(IdleGame.myLayout);
    }

    @Test
    public void lifecycleReachesTheChannelAndMovesTheWakeLock() throws Exception {
        ActivityController<IdleGame> controller = Launcher.start();
        VqsManager vqs = VqsManager.getInstance();
        controller.pause();
        // The stub records each lifecycle call, so every step shows the activity forwarded that
        // callback.
        assertEquals("onPause", vqs.lastLifecycle);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.resume();
        assertEquals("onResume", vqs.lastLifecycle);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Pause comes before stop to keep the Android lifecycle order.
        controller.pause().stop();
        assertEquals("onStop", vqs.lastLifecycle);
        controller.destroy();
        assertEquals("onDestroy", vqs.lastLifecycle);
    }

    @Test
    public void terminateLetsGoOfTheListeners() throws Exception {
        IdleGame game = Launcher.start().get();
        // Calling onTerminate directly runs the application's cleanup; the singleton remains, but
        // its login listener is null.
        game.getApplication().onTerminate();
        assertNull(SdkManager.geApi().getLoginListen());
    }
}
