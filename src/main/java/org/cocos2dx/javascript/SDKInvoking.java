package org.cocos2dx.javascript;

import com.appvest.AppVest;

import org.json.JSONObject;

public class SDKInvoking {
    private final AppActivity activity;

    public SDKInvoking(AppActivity activity) {
        this.activity = activity;
    }

    public void init() {
        AppVest.init(activity);
    }
    public static void sendJsonObject(String host,String port,int callbackFun) {
        try{
            JSONObject message=new JSONObject();
            // The callback index is sent to JS as a string.
            message.put("index",String.valueOf(callbackFun));
            message.put("host",host);message.put("port",port);
            JsbUtils.javascriptJavaBridge(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void getSafeServerAddrStr(String HostURL,String HostPort,int callbackFun) {
        // Only a non-loopback host with a port other than 5813 passes through. A loopback host or
        // port 5813 gets the default server.
        if(!"127.0.0.1".equals(HostURL) && !"localhost".equalsIgnoreCase(HostURL) && !"5813".equals(HostPort)){
            sendJsonObject(HostURL, HostPort,callbackFun);
            return;
        }
        // Local address: fall back to the default server
        sendJsonObject("server.example", "443",callbackFun);
    }
    public void addKeyEvent(String key,String value) {
        AppVest.addKeyEvent(key, value);
    }
}
