/*
 * Collects device state for the game and runs file and photo flows for it. Mobile signal arrives
 * through the telephony callback, Wi-Fi level through an RSSI broadcast receiver, and the
 * connection type through setWifiOrTraffic; each is cached in a field that the getters return. A
 * device id is hashed once, stored as the first line of a file under the storage path and read
 * back on later calls. Login data lives in app-private storage and is moved there from an older
 * file in the storage path. selectImage and openCamera save upload parameters in static fields,
 * and onActivityResult passes them with the chosen image to ClipActivity.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.byl.clipheadphoto.ClipActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Besides mobile signal, this holds Wi-Fi level, network type, the device fingerprint, account
 * storage and the photo pick/capture flow. Static helpers read the static activity, so the
 * constructor must have run before any of them.
 */
public class MyPhoneStateListener extends PhoneStateListener {
    /**
     * Mobile signal levels run from 1 (none or unknown) to 5 (great); onSignalStrengthsChanged
     * assigns them.
     */
    public static final int NETLEVEL_STRENGTH_MODERATE = 3;
    public static final int NETLEVEL_STRENGTH_NONE_OR_UNKNOWN = 1;
    public static final int NETLEVEL_STRENGTH_GOOD = 4;
    public static final int NETLEVEL_STRENGTH_POOR = 2;
    public static final int NETLEVEL_STRENGTH_GREAT = 5;
    /**
     * Request code under which ClipActivity is started from onActivityResult.
     */
    public static final int IMAGE_COMPLETE = 2;
    /**
     * Request codes for camera and gallery results, which onActivityResult tells apart.
     */
    static final int OPEN_CAMERA_RESULT = 997;
    static final int PICK_PHOTO_RESULT = 998;
    static final int PHOTOZOOM = 999;
    /**
     * Static and shared by every instance and static helper; each constructor call replaces it.
     */
    public static AppActivity activity;
    /**
     * Recomputes wifiStrength on each RSSI change broadcast, but only after registerReceiver has
     * registered it.
     */
    private final BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wifiStrength = obtainWifiInfo();
        }
    };
    private int mobileStrength;
    private int wifiStrength;
    private IntentFilter wifiIntentFilter;
    /**
     * The upload fields below are overwritten by each selectImage or openCamera call, and
     * onActivityResult forwards whatever the latest call stored.
     */
    public static String userId = "";
    public static String mPicturePath = "";
    public static String uploadUrl = "";
    public static String sessionID = "";
    /**
     * Base file names; ".txt" is appended wherever the files are opened.
     */
    private final static String FINGERPRINT_FILE="GameACCID";
    private final static String ACCOUNT_FILE="AccountInfo";
    private TelephonyManager telephonyManager;
    private int batteryLevel;
    private int charging;
    /**
     * 0 when not connected, 4 on Wi-Fi, 5 on any other connected network; setWifiOrTraffic sets
     * it.
     */
    private int wifiTraffic;
    // Constructor
    public MyPhoneStateListener(AppActivity appActivity) {
        activity = appActivity;
    }

    //Get file storage path
    public static String getSDPath(Context context){
        //Create file storage path
        File sdDirPath;
        // From Android 10 (Q) on, this uses the app-specific external files directory; below that,
        // it uses the shared external root when mounted and the system root directory otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sdDirPath = context.getExternalFilesDir(null);
        }
        else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            sdDirPath=Environment.getExternalStorageDirectory();    // Get file root directory
        }else{
            sdDirPath=Environment.getRootDirectory();
        }
        // Uses the static activity's package name, not the passed context. The result always ends
        // with "/", as in ".../Documents/<package>/".
        File sdDir = new File(sdDirPath, "Documents/"+activity.getPackageName());
        return sdDir.getAbsolutePath()+"/";
    }
    //Determine if you have read phone status and identity permission
    public static boolean checkReadPhoneStatePermission(Context context) {
        // Before Android 6 (M), permissions are granted at install, so the method returns true.
        // From M on, a missing grant starts a request with code 10 when the context is an
        // Activity, and false returns right away without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if(context instanceof Activity){
                    ((Activity)context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10);
                }
                return false;
            }
        }
        return true;
    }
    //Get device uuid, GameAccountID
    public static String getDeviceUUID(Context context) {
        // Returns the stored id while GameACCID.txt has a non-empty first line; otherwise a new id
        // is created and saved, so deleting the file yields a different id.
        String fingerprint= readFingerprintFromFile(context,FINGERPRINT_FILE+".txt");
        if(TextUtils.isEmpty(fingerprint)){
            return createFingerprint(context);
        }else {
            return fingerprint;
        }
    }

    //Get device imei
    public static String getDeviceImei() {
        // Always returns an empty string.
        return "";
    }

    //Build a fingerprint from device information and a random UUID, hashed with MD5
    public static String createFingerprint(Context context){
        // The random UUID makes two devices of the same build and model get different ids; md5
        // reduces the string to 32 hex characters.
        String title = Build.ID+Build.DISPLAY+Build.PRODUCT+Build.DEVICE+Build.BOARD+Build.MANUFACTURER+Build.BRAND+Build.MODEL+UUID.randomUUID();
        String fingerPrint= md5(title);
        //Save generated fingerprint to file
        try {
            // writeFile appends ".txt", matching the name read in getDeviceUUID; if the write
            // fails, the id is still returned but not stored, so the next call creates a new one.
            writeFile(FINGERPRINT_FILE, fingerPrint);
        }catch (Exception e){e.printStackTrace();}
        return fingerPrint ;
    }

    //Read the first line of a file in the storage path
    private static String readFingerprintFromFile(Context context, String fileName) {
        File file = new File(getSDPath(context), fileName);
        return readFirstLine(file);
    }

    //Read the first line of a file
    private static String readFirstLine(File file) {
        // Returns "" for a missing file, an empty file or a read error, and never returns null.
        String firstLine = "";
        if (!file.exists()) {
            return firstLine;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file)))) {
            String line = reader.readLine();
            firstLine = line != null ? line : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return firstLine;
    }
    //获取账号或UUID
    public static String[] getAccountOrUUID(Context context){
        // Reads the private account file first; if it is empty, the older file under the storage
        // path is read, copied into private storage and deleted. It is deleted only when the copy
        // succeeds, since an exception skips the delete.
        String loginAccount = readFirstLine(getAccountFile(context));
        if (TextUtils.isEmpty(loginAccount)) {
            File legacy = new File(getSDPath(context), ACCOUNT_FILE + ".txt");
            loginAccount = readFirstLine(legacy);
            if (!TextUtils.isEmpty(loginAccount)) {
                try {
                    writeAccountFile(context, loginAccount);
                    legacy.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(loginAccount)) {
            // Result is {value, kind}: a stored "name:pass" gives {"name:pass","account"}, and no
            // account gives {device id,"UUID"}.
            return new String[]{loginAccount,"account"};
        }else {
            return new String[]{getDeviceUUID(context),"UUID"};
        }
    }

    //处理登录账号
    public static void loadPhoneAccount(String loginAccount, String password) {
        String loginInfo=null;
        // Rejects null and also the literal text "null" for either field; accepted values are
        // stored joined by a colon, as in "name:pass".
        if(loginAccount!=null&&password!=null&& !"null".equals(loginAccount) && ! "null".equals(password)){
            loginInfo=loginAccount+":"+password;
        }
        try {
            //如果未登录则删除文件
            if(loginInfo==null){
               getAccountFile(activity).delete();
            }else{
                writeAccountFile(activity,loginInfo);
            }
            // The older file is removed in both branches, so getAccountOrUUID cannot migrate stale
            // data back.
            new File(getSDPath(activity),ACCOUNT_FILE + ".txt").delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Account file in app-private storage
    private static File getAccountFile(Context context) {
        return new File(context.getFilesDir(), ACCOUNT_FILE + ".txt");
    }

    //Write account data to app-private storage
    private static void writeAccountFile(Context context, String content) throws Exception {
        try (FileOutputStream fos = new FileOutputStream(getAccountFile(context))) {
            fos.write(content.getBytes("UTF-8"));
        }
    }

    //Write data to file
    private static void writeFile(String fileName,String content) throws Exception {
        // Target is <storage path>/<fileName>.txt, with directories created first; null content
        // deletes the file instead of writing it.
        File file = new File(getSDPath(activity),fileName+".txt");
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if(content==null){
            //If it's null, skip writing, indicating logout
            file.delete();
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(content.getBytes("UTF-8"));
        }

    }

    //Save text content to file
    public static void saveFileByMediaStore(String fileName, String content)throws Exception {
        // Writes through writeFile with a plain file stream into the storage path.
        writeFile(fileName, content);
    }

    //Save bitmap as JPEG file
    private static void saveImage(Bitmap bitmap,String filePath)throws Exception{
        File file = new File(filePath);
        File parent = file.getParentFile();
        if(parent != null && !parent.exists()){
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Encodes as JPEG at quality 95, whatever the extension of filePath.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        }
    }

  //Open image picker
    public static void selectImage(String url,String id,String sessionKey) {
        // Stores the upload parameters before the picker opens; the intent is launched on the UI
        // thread.
        uploadUrl =url;userId=id;sessionID=sessionKey;
        activity.runOnUiThread(() -> {
            Intent intent;
            // Below Android 4.4 (KitKat), a generic content chooser is used; from then on, a pick
            // from external images.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            intent.setType("image/*");
            activity.startActivityForResult(intent, PICK_PHOTO_RESULT);
        });
    }

    //Open camera and save the photo to the app's external Images directory
    public static void openCamera(String url,String id,String sessionKey){
        uploadUrl =url;userId=id;sessionID=sessionKey;
        activity.runOnUiThread(()->{
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Photo saving address
            File parentDir = new File(activity.getExternalFilesDir(null), "Images");
            if (!parentDir.exists()) parentDir.mkdirs();
            // The timestamped name keeps each capture from overwriting an earlier one;
            // onActivityResult takes the path from mPicturePath, not from the result intent.
            File file = new File(parentDir, "cameraImg" + System.currentTimeMillis() + ".png");
            mPicturePath = file.getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(cameraIntent, OPEN_CAMERA_RESULT);
        });
    }

    //Open camera or photo gallery callback
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored. An OK result with an unknown request code
        // leaves destPath empty, so nothing is launched.
        if (resultCode != Activity.RESULT_OK) return;
        try{
            Bitmap photo = null;
            String destPath = "";
            if (requestCode == OPEN_CAMERA_RESULT) {
                destPath = mPicturePath;
            } else if (requestCode == PICK_PHOTO_RESULT && intent!=null && intent.getData()!=null) {
                try (InputStream in = activity.getContentResolver().openInputStream(intent.getData())) {
                    photo = BitmapFactory.decodeStream(in);
                }
                destPath = new File(activity.getFilesDir(), "temp.jpg").getAbsolutePath();
                saveImage(photo,destPath);
                if (photo != null) photo.recycle();
            }
            //Select image
            if ((requestCode == OPEN_CAMERA_RESULT || requestCode == PICK_PHOTO_RESULT) && !TextUtils.isEmpty(destPath)) {
                Intent it=new Intent(activity, ClipActivity.class);
                it.putExtra("path",destPath);
                it.putExtra("userId",userId);
                it.putExtra("url",uploadUrl);
                it.putExtra("sessionKey",sessionID);
                it.putExtra("ownerID",userId);
                activity.startActivityForResult(it,IMAGE_COMPLETE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //MD5 hex digest of the input
    private static String md5(String input) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] array = md5.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : array) {
                // Each byte becomes two uppercase hex digits, so byte 0x0A gives "0A" and the
                // 16-byte digest gives 32 characters.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Fallback: a random UUID without dashes, in uppercase, also 32 hex characters, so
            // callers see the same format.
            return UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
    }
    //Get app version name
    public String getVersionName() {
        // Stays "" if the package lookup throws.
        String version = "";
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    //Get battery level
    public int getBatteryLevel() {
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100.
        batteryLevel = getBatteryManager().getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return batteryLevel;
    }

    //Get charging state
    public int getIsCharging() {
        // Reports 1 while charging and 0 otherwise.
        charging = getBatteryManager().isCharging() ? 1 : 0;
        return charging;
    }

    private BatteryManager getBatteryManager() {
        return (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
    }

//------------Network detection
    //Get Wi-Fi signal strength
    public int getWifiStrength() {
        // Cached value that stays 0 until the RSSI receiver first fires after registerReceiver.
        return this.wifiStrength;
    }

    //Get mobile signal strength
    public int getMobileStrength() {
        // Cached value that stays 0 until the first signal-strength callback.
        return mobileStrength;
    }

    //Get current network connection type and traffic usage
    public int getIsWifiTraffic() {
        // Cached value that stays 0 until setWifiOrTraffic has run.
        return wifiTraffic;
    }

    /**
     * Detect if connected to Wi-Fi and signal strength
     */
    private int obtainWifiInfo() {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiManager ? null : wifiManager.getConnectionInfo());
        int wifiLevel = 0;
        // If connected to Wi-Fi, calculate signal strength
        if (null != wifiInfo) {
            // A null BSSID means no access point is associated, so the level stays 0; with 5
            // levels, calculateSignalLevel returns 0 to 4, unlike the 1 to 5 mobile scale.
            if (wifiInfo.getBSSID() != null) {
                int strength = wifiInfo.getRssi();
                wifiLevel = WifiManager.calculateSignalLevel(strength, 5);
            }
        }
        return wifiLevel;
    }

    //Monitor mobile signal strength changes
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // GSM signal in ASU runs from 0 to 31, with 99 meaning unknown; for example, asu 10 fails
        // the first two tests and is below 12, giving NETLEVEL_STRENGTH_MODERATE (3).
        int asu = signalStrength.getGsmSignalStrength();
        if (asu <= 2 || asu == 99) {
            mobileStrength = NETLEVEL_STRENGTH_NONE_OR_UNKNOWN;
        } else if (asu < 8) {
            mobileStrength = NETLEVEL_STRENGTH_POOR;
        } else if (asu < 12) {
            mobileStrength = NETLEVEL_STRENGTH_MODERATE;
        } else if (asu < 18) {
            mobileStrength = NETLEVEL_STRENGTH_GOOD;
        } else {
            mobileStrength = NETLEVEL_STRENGTH_GREAT;
        }
    }

    //Initialize telephonyManager
    public void setTelephonyManager(TelephonyManager tm) {
        this.telephonyManager = tm;
        //Battery
        batteryLevel=0;
    }


    // Register listeners
    public void registerReceiver() {
        // Builds the filter on first use; registration errors are swallowed.
        if (wifiIntentFilter == null) init();
        try{
            activity.registerReceiver(rssiReceiver, wifiIntentFilter);
        }catch (Exception ignored){}
    }

    //Initialize Wi-Fi signal changes
    public void init() {
        wifiIntentFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
    }


    // Destroy listeners
    public void unregisterReceiver() {
        try{
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed here.
            activity.unregisterReceiver(rssiReceiver);
        }catch (Exception ignored){}
    }

    //Determine if connected to Wi-Fi or mobile data
    public void setWifiOrTraffic() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = (null == connectivityManager ? null : connectivityManager.getActiveNetworkInfo());
        // No active network, or one that is not connected, counts as 0.
        if(activeInfo==null||!activeInfo.isConnected()){
            wifiTraffic=0;
        }else {
            if(activeInfo.getType()== ConnectivityManager.TYPE_WIFI){
                wifiTraffic=4;
            }else {
                wifiTraffic=5;
            }
        }

    }
}
