// Replacement for the crop-and-upload screen of a library that no registry serves: only what its
// callers in the app use. It shows the picture at the extra "path", and its clip button uploads
// the centre square of it as a JPEG.
package com.byl.clipheadphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.syrenix.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClipActivity extends Activity {
    private static final String TAG = "ClipActivity";
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipimage);
        picture = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        ((ImageView) findViewById(R.id.id_clipImageLayout)).setImageBitmap(picture);
        findViewById(R.id.id_action_clip).setOnClickListener(v -> clip());
    }

    //Cut the centre square, the one that the clip frame shows, and upload it
    private void clip() {
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        File file = new File(getFilesDir(), "clip.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            Log.e(TAG, "clip failed", e);
            return;
        }
        Intent intent = getIntent();
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("userId", intent.getStringExtra("userId"));
        fields.put("sessionKey", intent.getStringExtra("sessionKey"));
        fields.put("ownerID", intent.getStringExtra("ownerID"));
        post(file.getAbsolutePath(), intent.getStringExtra("url"), fields);
        setResult(RESULT_OK);
        finish();
    }

    public static void uploadFile(String path, String url, String type) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("type", type);
        post(path, url, fields);
    }

    //Post the file under "file" and the fields as multipart/form-data, off the UI thread
    private static void post(String path, String url, Map<String, String> fields) {
        new Thread(() -> {
            File file = new File(path);
            if (!file.isFile()) {
                Log.e(TAG, "no file to upload: " + path);
                return;
            }
            String boundary = UUID.randomUUID().toString();
            StringBuilder head = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(field.getKey()).append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
            }
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                    .append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    byte[] buffer = new byte[4096];
                    for (int length; (length = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, length);
                    }
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                }
                Log.i(TAG, "uploaded " + path + " to " + url + ": " + connection.getResponseCode());
            } catch (Exception e) {
                Log.e(TAG, "upload of " + path + " to " + url + " failed", e);
            }
        }).start();
    }
}
