/*
 * Drives JsbUtils.callStaticMethod with JSON calls chosen by their index field, and checks both
 * its return value and the events it emits. Each test gets a fresh AppActivity from Game.start.
 * Events are read back through Game, which parses the bridge scripts written to the log and waits
 * for those sent from other threads.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Display;

import com.appvest.AppVest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JsbUtilsTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Game.start();
    }

    @Test
    public void deviceInfoSendsFingerprintAndResolution() throws Exception {
        JSONObject first = Game.emit("{\"index\":1,\"seq\":\"a\"}");
        assertEquals("a", first.getString("seq"));
        assertEquals("UUID", first.getString("accountType"));
        // Without a stored account, deviceNo is 32 upper-case hex digits, and the repeat call at
        // the end shows it stays the same across calls.
        assertTrue(first.getString("deviceNo").matches("[0-9A-F]{32}"));
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Resolution is the default display's width and height joined by an asterisk.
        assertEquals(display.getWidth() + "*" + display.getHeight(), first.getString("resolution"));
        assertEquals(first.getString("deviceNo"), Game.emit("{\"index\":1}").getString("deviceNo"));
    }

    @Test
    public void addAccountIsSentAsDeviceNoUntilNull() throws Exception {
        // Index 17 stores an account, so deviceNo then reads phone:passWord and accountType reads
        // account.
        JsbUtils.callStaticMethod("{\"index\":17,\"phone\":\"13800000000\",\"passWord\":\"pw\"}");
        JSONObject info = Game.emit("{\"index\":1}");
        assertEquals("13800000000:pw", info.getString("deviceNo"));
        assertEquals("account", info.getString("accountType"));
        // The phone given as the text null, not as JSON null, clears the account, and index 1
        // falls back to the UUID.
        JsbUtils.callStaticMethod("{\"index\":17,\"phone\":\"null\",\"passWord\":\"pw\"}");
        assertEquals("UUID", Game.emit("{\"index\":1}").getString("accountType"));
    }

    @Test
    public void copyToClipboard() {
        JsbUtils.callStaticMethod("{\"index\":2,\"copy\":\"room 42\"}");
        assertEquals("room 42", activity.getSystemService(ClipboardManager.class).getText().toString());
    }

    @Test
    public void stopRecordingSendsPathAndCancelSendsNothing() throws Exception {
        JsbUtils.callStaticMethod("{\"index\":3}");
        JSONObject stopped = Game.emit("{\"index\":4}");
        // Stopping (index 4) reports the recording file in the record directory under the files
        // folder.
        assertEquals(activity.getFilesDir() + "/record/myrecord.amr", stopped.getString("url"));
        JsbUtils.callStaticMethod("{\"index\":3}");
        JsbUtils.callStaticMethod("{\"index\":5}");
        // This gives any event from cancelling (index 5) time to arrive on its own thread; only
        // the stop's event may be logged.
        Thread.sleep(300);
        assertEquals(1, Game.events().size());
    }

    @Test
    @Config(shadows = RefusedMicrophone.class)
    public void stopRecordingAfterARefusedStartSendsNoPath() throws Exception {
        JsbUtils.callStaticMethod("{\"index\":3}");
        // Even though RefusedMicrophone refuses to start, stopping still emits an event, with an
        // empty url.
        assertEquals("", Game.emit("{\"index\":4}").getString("url"));
    }

    /** A microphone that the app may not use, as when the permission is missing. */
    @Implements(MediaRecorder.class)
    public static class RefusedMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("microphone refused");
        }
    }

    @Test
    public void playedClipIsDeletedAndReported() throws Exception {
        // Every clip that the shadow player opens lasts 1000 ms, so idling the main looper for 2 s
        // below plays it to the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File clip = new File(activity.getFilesDir(), "clip.amr");
        assertTrue(clip.createNewFile());
        JsbUtils.callStaticMethod("{\"index\":6,\"path\":\"" + clip + "\",\"userid\":\"u7\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JSONObject ended = Game.await(1).get(0);
        // The end event carries index 7, the click endRecorder and the userid given to index 6,
        // and the clip file is deleted after play.
        assertEquals("{\"index\":7,\"click\":\"endRecorder\",\"userid\":\"u7\"}", ended.toString());
        assertFalse(clip.exists());
    }

    @Test
    public void safeServerKeepsRemoteAndReplacesLocal() throws Exception {
        String[][] cases = {{"game.example", "9000", "game.example", "9000"},
                {"localhost", "9000", "server.example", "443"}, {"game.example", "5813", "server.example", "443"}};
        for (String[] c : cases) {
            JSONObject sent = Game.emit("{\"index\":8,\"host\":\"" + c[0] + "\",\"port\":\"" + c[1] + "\"}");
            assertEquals("{\"index\":\"8\",\"host\":\"" + c[2] + "\",\"port\":\"" + c[3] + "\"}", sent.toString());
        }
    }

    @Test
    public void getWifiOrTrafficReportsWhatSetWifiOrTrafficFound() throws Exception {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        Object[][] cases = {{null, "0"}, {ConnectivityManager.TYPE_WIFI, "4"}, {ConnectivityManager.TYPE_MOBILE, "5"}};
        for (Object[] c : cases) {
            shadowOf(connectivity).setActiveNetworkInfo(c[0] == null ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, (Integer) c[0], 0, true, NetworkInfo.State.CONNECTED));
            // Index 11 returns empty and records the network kind. Index 12 returns that kind's
            // code (none 0, WiFi 4, mobile 5) and also emits it as traffic.
            assertEquals("", JsbUtils.callStaticMethod("{\"index\":11}"));
            int before = Game.events().size();
            assertEquals(c[1], JsbUtils.callStaticMethod("{\"index\":12}"));
            assertEquals(c[1], Game.await(before + 1).get(before).getString("traffic"));
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // There is now no network, but there is no new index 11 call, so index 12 still returns
        // the mobile code it last found.
        assertEquals("5", JsbUtils.callStaticMethod("{\"index\":12}"));
    }

    @Test
    public void appVersionIsTheManifestVersionName() throws Exception {
        assertEquals("1.0", JsbUtils.callStaticMethod("{\"index\":13}"));
        assertEquals("1.0", Game.await(1).get(0).getString("version"));
    }

    @Test
    public void appVerstReachesTheSdk() {
        JsbUtils.callStaticMethod("{\"index\":15,\"appVestAccessKey\":\"k1\",\"appVerstUUID\":\"u1\"}");
        // Index 15 hands the key and the UUID to AppVest.addKeyEvent, which logs them as
        // key=value.
        assertEquals("k1=u1", ShadowLog.getLogsForTag(AppVest.TAG).get(0).msg);
    }

    @Test
    public void cclogWritesContent() {
        JsbUtils.callStaticMethod("{\"index\":99,\"content\":\"hello\"}");
        // Index 99 writes its content to the log under the tag JsbUtils.
        assertEquals("hello", ShadowLog.getLogsForTag("JsbUtils").get(0).msg);
    }

    @Test
    public void unknownIndexOrMissingFieldReturnsEmptyAndSendsNothing() throws Exception {
        assertEquals("", JsbUtils.callStaticMethod("{\"index\":16}"));
        // Index 8 without a port counts as a missing field: like an unknown index, it returns
        // empty rather than throwing.
        assertEquals("", JsbUtils.callStaticMethod("{\"index\":8,\"host\":\"game.example\"}"));
        Thread.sleep(300);
        assertEquals(0, Game.events().size());
    }

    @Test
    public void quoteAndBackslashSurviveTheScriptLiteral() throws Exception {
        // A quote and a backslash must be escaped inside the single-quoted script literal;
        // Game.events undoes the escape, so the text comes back unchanged.
        JsbUtils.javascriptJavaBridge(new JSONObject().put("text", "it's a \\ sign"));
        assertEquals("it's a \\ sign", Game.await(1).get(0).getString("text"));
    }
}
