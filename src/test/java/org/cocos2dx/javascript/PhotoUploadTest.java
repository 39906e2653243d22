/*
 * Follows a picture from the game's call to the upload. Index 9 or 10 starts the camera or the
 * gallery for a result. The answer, delivered through AppActivity.onActivityResult, opens
 * ClipActivity, whose clip button posts the centre square to a local UploadServer. Index 14 posts
 * a log file straight to the same server, and each upload is checked in the body that the server
 * kept.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.byl.clipheadphoto.ClipActivity;
import com.sun.net.httpserver.HttpServer;
import com.syrenix.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.UploadServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private AppActivity activity;
    private ShadowActivity screen;
    private HttpServer server;
    private File kept;
    private String url;

    @Before
    public void setUp() throws Exception {
        activity = Game.start();
        screen = shadowOf(activity);
        kept = temp.newFolder();
        // Port 0 lets the server take any free port, which is then read back to build the url.
        server = UploadServer.start(0, kept);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void galleryPictureIsClippedAndUploaded() throws Exception {
        JsbUtils.callStaticMethod("{\"index\":10,\"url\":\"" + url + "\",\"userid\":\"u1\",\"sessionID\":\"s1\"}");
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // The picked content URI must yield a stream, because the app reads the picture from it.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new FileInputStream(picture(temp.newFile())));
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertClippedUpload();
    }

    @Test
    public void cameraPictureIsClippedAndUploaded() throws Exception {
        JsbUtils.callStaticMethod("{\"index\":9,\"url\":\"" + url + "\",\"userid\":\"u1\",\"sessionID\":\"s1\"}");
        Intent capture = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        // The camera writes its picture to the EXTRA_OUTPUT path that the app chose, so the test
        // does the same, and the result below carries no data.
        picture(new File(output.getPath()));
        screen.receiveResult(capture, Activity.RESULT_OK, null);
        assertClippedUpload();
    }

    @Test
    public void cancelledCameraStartsNoCropScreen() {
        JsbUtils.callStaticMethod("{\"index\":9,\"url\":\"" + url + "\",\"userid\":\"u1\",\"sessionID\":\"s1\"}");
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Drains every remaining started activity: after a cancel, none of them may carry the crop
        // screen's request code.
        for (ShadowActivity.IntentForResult next; (next = screen.getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MyPhoneStateListener.IMAGE_COMPLETE, next.requestCode);
        }
    }

    @Test
    public void sendFileUploadsTheLog() throws Exception {
        File log = temp.newFile("game.log");
        Files.write(log.toPath(), "log line".getBytes(StandardCharsets.UTF_8));
        JsbUtils.callStaticMethod("{\"index\":14,\"path\":\"" + log + "\",\"url\":\"" + url + "\"}");
        String body = new String(upload(), StandardCharsets.ISO_8859_1);
        assertTrue(body, body.contains("name=\"type\"\r\n\r\nuploadlog\r\n"));
        // The file part is named after the log, its bytes follow the blank line after the part's
        // headers, and a boundary comes after them.
        assertTrue(body, body.matches("(?s).*name=\"file\"; filename=\"game.log\"\r\n.*\r\n\r\nlog line\r\n--.*"));
    }

    //A 60x40 picture, as the camera or the gallery gives it
    private static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void assertClippedUpload() throws Exception {
        Intent clip = screen.getNextStartedActivityForResult().intent;
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
        // Builds the crop screen from the very intent the app started, so it reads the app's own
        // extras.
        ClipActivity crop = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
        crop.findViewById(R.id.id_action_clip).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        byte[] body = upload();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String field : new String[]{"userId\"\r\n\r\nu1", "sessionKey\"\r\n\r\ns1", "ownerID\"\r\n\r\nu1"}) {
            assertTrue(text, text.contains("name=\"" + field + "\r\n"));
        }
        // The file part's bytes run from the blank line after its headers to the last CRLF before
        // the closing boundary. ISO-8859-1 maps each byte to one char, so these string offsets are
        // also byte offsets.
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"file\"")) + 4;
        Bitmap square = BitmapFactory.decodeByteArray(body, start, text.lastIndexOf("\r\n--") - start);
        assertEquals(40, square.getWidth());
        // The centre square of the 60x40 picture is 40x40, because its side is the smaller
        // dimension.
        assertEquals(40, square.getHeight());
    }

    //The body that the server kept, once the upload was answered
    private byte[] upload() throws Exception {
        // The upload runs on its own thread. Its first ClipActivity log line, which may come up to
        // 5 s later, marks the answer, and the status in it must be 200.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("ClipActivity").isEmpty(); i++) Thread.sleep(20);
        assertTrue(ShadowLog.getLogsForTag("ClipActivity").get(0).msg.endsWith(": 200"));
        // Reads the body file named upload1 that the server wrote into the kept folder.
        return Files.readAllBytes(new File(kept, "upload1").toPath());
    }
}
