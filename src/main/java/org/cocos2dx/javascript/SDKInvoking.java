/*
 * Passes activity setup and key events to the imported AppVest SDK, and reports a server host and
 * port back to JavaScript as a JSON message tagged with the caller's callback index.
 */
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
    public static void sendJsonObject(String host,String port,int callbackIndex) {
        try{
            JSONObject message=new JSONObject();
            message.put("index",String.valueOf(callbackIndex));
            message.put("host",host);message.put("port",port);
            JsbUtils.javascriptJavaBridge(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void getSafeServerAddrStr(String host,String port,int callbackIndex) {
        // A host other than loopback with a port other than "5813" is passed through unchanged;
        // anything else is replaced by a fixed default host on port 443.
        if(!"127.0.0.1".equals(host) && !"localhost".equalsIgnoreCase(host) && !"5813".equals(port)){
            sendJsonObject(host, port,callbackIndex);
            return;
        }
        // Local address: fall back to the default server
        sendJsonObject("server.example", "443",callbackIndex);
    }
    public void addKeyEvent(String key,String value) {
        AppVest.addKeyEvent(key, value);
    }
}
