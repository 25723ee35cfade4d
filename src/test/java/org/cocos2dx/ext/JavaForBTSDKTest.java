/*
 * Tests the script bridge end to end under Robolectric. Each test sets JavaForSdkInfo strings as
 * the scripts would, calls a JavaForBTSDK method, and idles the main looper so that posted work
 * runs. It then checks what reached the VqsManager stub, the logs, the toasts and dialogs, and the
 * values left in JavaForSdkInfo. The setup starts a fresh game through Launcher and resets the
 * stub's account, paid flag and last-call records, as well as the login uid and state. These are
 * all static and would otherwise leak from one test into the next.
 */
package org.cocos2dx.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.norvetra.qipa.Launcher;
import com.vqs456.sdk.VqsManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The scripts' part: they set JavaForSdkInfo's strings, call JavaForBTSDK, and read the results. */
@RunWith(RobolectricTestRunner.class)
public class JavaForBTSDKTest {

    /**
     * A role as the scripts send it; roleLevelUp sends nothing when a key such as roleId is
     * missing.
     */
    private static final String ROLE = "{\"desc\":\"d\",\"roleLevel\":\"12\",\"roleName\":\"Ann\","
            + "\"roleExp\":\"5\",\"diamond\":\"300\",\"roleId\":\"r1\"}";
    /**
     * An order with money 6, which the bridge must send to the channel as 600.
     */
    private static final String ORDER = "{\"orderId\":\"A1\",\"money\":6,\"playerName\":\"p\","
            + "\"productName\":\"Gem\",\"number\":\"1\"}";

    private final VqsManager vqs = VqsManager.getInstance();
    private JavaForBTSDK bridge;
    private Context game;

    @Before
    public void start() throws Exception {
        game = Launcher.start().get();
        bridge = JavaForBTSDK.getInstance();
        // The stub is a singleton that Launcher does not reset, so its state is cleared here.
        vqs.setAccount(null);
        vqs.setPaid(false);
        vqs.lastGameInfo = null;
        vqs.lastPay = null;
        JavaForSdkInfo.SetSDKLoginUid("");
        JavaForSdkInfo.SetSDKLoginState(0);
    }

    /**
     * Runs whatever the bridge posted to the main looper; the tests call it after every bridge
     * call.
     */
    private static void run() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Only the newest message under the tag counts, and the result is null when the tag never
        // logged.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** The confirm dialog is up; the player presses one of its buttons. */
    private static void answer(int button) {
        // Fails at once if no confirm dialog is showing, so a missing prompt is caught here and
        // not by later assertions.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        run();
    }

    @Test
    public void signInLeavesTheAccountAsUid() {
        vqs.setAccount("player7");
        bridge.sdkLogin();
        run();
        assertEquals("player7", JavaForSdkInfo.GetSDKLoginUid());
        assertEquals(1, JavaForSdkInfo.GetSDKLoginState());
    }

    @Test
    public void failedSignInShowsTheErrorAndKeepsTheState() {
        JavaForSdkInfo.SetSDKLoginUid("old");
        bridge.sdkLogin();
        run();
        // With no account the stub fails with NO_ACCOUNT, and the bridge shows that code as a
        // toast.
        assertEquals(VqsManager.NO_ACCOUNT, ShadowToast.getTextOfLatestToast());
        // A failed login leaves the earlier uid and state 0 in place.
        assertEquals("old", JavaForSdkInfo.GetSDKLoginUid());
        assertEquals(0, JavaForSdkInfo.GetSDKLoginState());
    }

    @Test
    public void roleIsReportedWithTheServerEntered() {
        // loginServer reads sid and sname from the second extern string, and the server name
        // reappears last in the role report.
        JavaForSdkInfo.SetPayExternStr2("{\"sid\":\"7\",\"sname\":\"Seven\"}");
        bridge.loginServer();
        run();
        JavaForSdkInfo.SetPayExternStr2(ROLE);
        bridge.roleCreate();
        run();
        // The expected array as sent to the stub: role name at index 1, level at 3, money taken
        // from diamond at 5, a fixed string at 7 and the server name at 8; every other slot is an
        // empty string.
        assertArrayEquals(new String[] {"", "Ann", "", "12", "", "300", "", "永恒纪.续", "Seven"}, vqs.lastGameInfo);
        // The role name also reaches the game-info listener, which logs it under this tag.
        assertEquals("Ann", lastLog("IsopenCallBack   game_info_success"));
    }

    @Test
    public void aMissingKeySendsNothing() {
        // Renaming one key in each payload must stop both calls before the channel is reached.
        JavaForSdkInfo.SetPayExternStr2(ROLE.replace("\"roleId\"", "\"id\""));
        bridge.roleLevelUp();
        JavaForSdkInfo.SetPayExternStr1(ORDER.replace("\"orderId\"", "\"id\""));
        bridge.pay();
        run();
        assertNull(vqs.lastGameInfo);
        assertNull(vqs.lastPay);
    }

    @Test
    public void payIsSentInCentsAndAnsweredUnpaidUnlessPaid() {
        JavaForSdkInfo.SetPayExternStr1(ORDER);
        JavaForSdkInfo.SetPayForSubject("subject");
        bridge.pay();
        run();
        // Money 6 becomes "600", followed by the title from productName, the order id A1 and the
        // subject as remark.
        assertArrayEquals(new String[] {"600", "Gem", "A1", "subject"}, vqs.lastPay);
        // The stub answers unpaid by default, and the bridge logs that failure under paylog.
        assertEquals("支付失败", lastLog("paylog"));
        vqs.setPaid(true);
        bridge.pay();
        run();
        assertEquals("支付成功", lastLog("paylog"));
    }

    @Test
    public void confirmedLogoutOpensTheScriptsCallbackOnce() throws Exception {
        JavaForSdkInfo.SetSDKLoginState(1);
        bridge.sdkLogout();
        run();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirm runs the dock's logout path, which logs under qsdock, resets the login state to
        // 0 and opens the LoginOut callback for the scripts.
        assertEquals("注销成功", lastLog("qsdock"));
        assertEquals(0, JavaForSdkInfo.GetSDKLoginState());
        assertTrue(JavaForSdkInfo.IsCallBackOpen("LoginOut"));
        JSONObject info = new JSONObject(JavaForSdkInfo.GetCallBackInfo("LoginOut"));
        assertEquals(1, info.getInt("code"));
        assertEquals("logout success", info.getString("msg"));
        // Reading the info closed the callback, so the scripts see it only once.
        assertFalse(JavaForSdkInfo.IsCallBackOpen("LoginOut"));
    }

    @Test
    public void cancelledQuitReachesNothing() {
        JavaForSdkInfo.SetSDKLoginState(1);
        // Each quit path shows a confirm dialog; cancelling must leave the login state, the logs
        // and the callback untouched.
        bridge.roleQuit();
        run();
        answer(AlertDialog.BUTTON_NEGATIVE);
        bridge.gameQuit();
        run();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowLog.getLogsForTag("qsdock").stream().anyMatch(l -> l.msg.equals("注销成功")));
        assertEquals(1, JavaForSdkInfo.GetSDKLoginState());
        assertFalse(JavaForSdkInfo.IsCallBackOpen("LoginOut"));
    }

    @Test
    public void scriptsReadTheDeviceInfo() throws Exception {
        // The device info is already filled by Launcher's start, because the test never calls
        // InitAndroiInfo itself.
        JSONObject info = new JSONObject(JavaForSdkInfo.GetAndroidInfo());
        assertEquals("1.0", info.getString("versionName"));
        assertEquals(1, info.getInt("versionCode"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.RELEASE, info.getString("release"));
    }

    @Test
    public void crashIsLoggedThenHandedOn() throws Exception {
        // The default handler is process-wide, so the original is restored in finally for the
        // other tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handed = new Throwable[1];
        // A recording handler installed before the game starts becomes the one that
        // JavaForCrashHandler saves and hands crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed[0] = e);
        try {
            game = Launcher.start().get();
            RuntimeException boom = new RuntimeException("boom");
            // Calling the installed handler directly simulates a crash without killing the test
            // thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, handed[0]);
            File[] logs = game.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
            // Exactly one crash- file must exist for this single crash.
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), "utf-8");
            assertTrue(log.contains(Build.MODEL) && log.contains("RuntimeException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
