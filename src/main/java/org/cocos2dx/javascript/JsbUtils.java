/*
 * Dispatches JSON requests from the Cocos script side to native features and sends results back as
 * script events. callStaticMethod parses the request and picks an action by comparing its "index"
 * field with the static codes. It then calls the shared AppActivity's recorder, phone state or SDK
 * helper, or MyPhoneStateListener and ClipActivity. Results are written into the same JSON object
 * and passed to javascriptJavaBridge, which evaluates a cc.game.emit call through the GL surface
 * view. The constructor must run first, because every action reads the activity it stores in the
 * static field.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.byl.clipheadphoto.ClipActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class JsbUtils {
    /**
     * Checked by applypermission and requested together as one batch.
     */
    static String[] allpermissions ={
            Manifest.permission.RECORD_AUDIO,//录音权限
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Stays null until a JsbUtils is constructed, so actions run earlier throw; callStaticMethod
     * catches and logs those errors.
     */
    public static AppActivity appActivity = null;
    JsbUtils(AppActivity activity){
        appActivity = activity;
        // On Android 6.0 and later, all listed permissions are requested with request code 1 if
        // any one of them is missing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(applypermission())
                appActivity.requestPermissions(allpermissions,1);
        }
    }
    //动作与cocos同名变量一致
    public static int DeviceInfo = 1;//获取手机信息
    /**
     * The values must match the codes the script sends in "index". Code 16 is unassigned, so a
     * request carrying it matches no branch and returns "".
     */
    public static int CopyToClipboard = 2;//拷贝到剪切板
    public static int startRecording = 3;//开始录音
    public static int stopRecording = 4;//结束录音
    public static int canelRecording = 5;//取消录音
    public static int playRecording = 6;//播放录音
    public static int endRecording = 7;//结束录音
    public static int safeServer = 8;//是否GetServerAddr
    public static int openCamera = 9;//打开相机
    public static int selectPhoneImg = 10;//打开相册
    public static int setWifiOrTraffic = 11;//自动连接WIFI设备
    public static int getWifiOrTraffic = 12;//获取联网方式
    public static int appVersion = 13;//获取APP当前版本
    public static int sendFile = 14;//上传日志文件
    public static int appVerst = 15;//获取UUID
    public static int addAccount = 17;//保存密码 和 ID
    public static int cclog = 99;//java打印

    /**
     * Returns true as soon as one listed permission is not granted. For example, audio granted but
     * storage denied gives true; all granted, or below API 23, gives false.
     */
    public static boolean applypermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限
            return false;
        }
        for (String per : allpermissions) {//遍历得到需求的权限列表
            if (Cocos2dxActivity.getContext().checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {//如果没有这个权限
                return true;
            }
        }
        return false;
    }

    public static String callStaticMethod(String arg){
        try {
            JSONObject json = new JSONObject(arg);
            // getInt throws when "index" is missing or not numeric, and the catch below turns that
            // into an empty result.
            int index = json.getInt("index");
            if(index == DeviceInfo){
                getDeviceInfo(json);//获取手机信息
            }else if(index == CopyToClipboard){
                String copy = json.getString("copy");
                copyToClipboard(copy);
            }else if (index == startRecording){
                // Every recording targets the same fixed file under the app's files directory.
                appActivity.audioRecorder.startRecord(appActivity.getApplicationContext().getFilesDir().getAbsolutePath()+"/record/myrecord.amr");
            }else if (index == stopRecording){
                // The path from stopRecord is added as "url", and the whole request is echoed back
                // to the script.
                String recordPath = appActivity.audioRecorder.stopRecord();
                json.put("url",recordPath);
                javascriptJavaBridge(json);
            }else if(index == canelRecording){
                // Cancelling stops the recorder but drops the returned path and sends nothing
                // back.
                appActivity.audioRecorder.stopRecord();
            }
            else if(index == playRecording){
                String path = json.getString("path");
                String userid = json.getString("userid");
                appActivity.audioRecorder.play(path,userid);
            }
            else if(index == openCamera){
                String url = json.getString("url");
                String userId = json.getString("userid");
                String sessionKey = json.getString("sessionID");
                MyPhoneStateListener.openCamera(url,userId,sessionKey);
            }
            else if(index == selectPhoneImg){
                String url = json.getString("url");
                String userId = json.getString("userid");
                String sessionKey = json.getString("sessionID");
                MyPhoneStateListener.selectImage(url,userId,sessionKey);
            }
            else if(index == safeServer){//获取ServerWS地址
                // Passes host, port and the action code on to the SDK helper.
                appActivity.sdkInvoking.getSafeServerAddrStr(json.getString("host"),json.getString("port"),index);
            }
            else if(index == setWifiOrTraffic){
                appActivity.phoneState.setWifiOrTraffic();
            }
            else if(index == getWifiOrTraffic){
                // Only this action and appVersion return a non-empty string directly, in addition
                // to emitting the event; all others return "".
                int type = appActivity.phoneState.getIsWifiTraffic();
                json.put("traffic",type);
                javascriptJavaBridge(json);
                return String.valueOf(type);
            }
            else if(index == appVersion){
                String version = appActivity.phoneState.getVersionName();
                json.put("version",version);
                javascriptJavaBridge(json);
                return version;
            }
            else if(index == sendFile){//上传日志文件
                ClipActivity.uploadFile(json.getString("path"),json.getString("url"),"uploadlog");
            }
            else if(index == appVerst){
                appActivity.sdkInvoking.addKeyEvent(json.getString("appVestAccessKey"),json.getString("appVerstUUID"));
            }else if(index == addAccount){//缓存账号密码
                MyPhoneStateListener.loadPhoneAccount(json.getString("phone"),json.getString("passWord"));
            }else if (index == cclog){
                Log.i("JsbUtils",json.optString("content"));
            }
        }catch (Exception e){
            // Any JSON or runtime failure is logged and swallowed, so the script simply receives
            // "".
            e.printStackTrace();
        }


        return "";
    }

    /**
     * 获取手机信息主函数
     */
    public static void getDeviceInfo(final JSONObject json){
        try {
            // Element 0 of the returned array is the device number and element 1 is the account
            // type.
            String[] accountInfo = MyPhoneStateListener.getAccountOrUUID(appActivity);
            appActivity.phoneState.setWifiOrTraffic();
            String deviceNo = accountInfo[0];
            String accountType = accountInfo[1];
            json.put("deviceNo",deviceNo);
            json.put("accountType",accountType);
            // Works because appActivity is an Activity, which getResolution's cast requires.
            json.put("resolution",DeviceInfoModel.getInstance().getResolution(appActivity));
            javascriptJavaBridge(json);
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    /**
     * 拷贝文字到剪切板
     */
    public static void copyToClipboard(final String copy){
        // The clipboard is written on the UI thread, so this method returns before the text is
        // set.
        appActivity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copy);
        });
    }


    /**
     * 与cocos交互
     */
    public static void javascriptJavaBridge(JSONObject json){
        // The new thread only queues the evaluation through the GL surface view's queueEvent, so
        // the script call itself runs on that view's thread.
        new Thread(() -> Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> {
            String str = json.toString();
            // Backslashes are doubled before quotes are escaped, so the JSON survives inside a
            // single-quoted script literal. In the reverse order, the backslash added before each
            // quote would be doubled too. Example: {"a":"it's"} becomes {"a":"it\'s"}.
            str = str.replace("\\", "\\\\");
            str = str.replace("\'", "\\\'");
            final String command = "cc.game.emit('JavaScriptJavaBridge','" + str + "');";
            Cocos2dxJavascriptJavaBridge.evalString(command);
        })).start();
    }
}
