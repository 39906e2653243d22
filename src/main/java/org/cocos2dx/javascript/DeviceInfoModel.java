/*
 * Collects device details as display strings: device id, brand and model, screen size, OS release,
 * SIM operator name and connection type. All of it comes through one lazily created shared
 * instance. Callers pass a Context; getResolution casts it to Activity to reach the window's
 * display. Lookups that find nothing fall back to an empty string or the fixed "未知" label, never
 * null.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

/**
 * 手机信息
 */
public class DeviceInfoModel {
    private static DeviceInfoModel instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DeviceInfoModel getInstance(){
        if(instance == null){
            instance = new DeviceInfoModel();
        }
        return instance;
    }

    /**
     * 设备号
     */
    public String getDeviceNo(Context context) {
        // Delegates entirely to MyPhoneStateListener.getDeviceUUID with the caller's context.
        return MyPhoneStateListener.getDeviceUUID(context);
    }

    /**
     * 手机型号
     */
    public String getPhoneModel() {
        // Brand and model are joined by one space, so brand "B" and model "M" give "B M".
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 获取IMEI码，已无法读取，始终返回空串
     */
    public String getIMEI(Context context) {
        return "";
    }

    /**
     * 获取IMEI2码，已无法读取，始终返回空串
     */
    public String getIMEI2(Context context) {
        return "";
    }

    /**
     * 获取MEID码，已无法读取，始终返回空串
     */
    public String getMEID(Context context) {
        return "";
    }

    /**
     * 手机分辨率
     */
    public String getResolution(Context context) {
        // The cast throws ClassCastException when context is not an Activity. Width and height are
        // the default display's pixel size joined by "*", so 1080 and 2340 give "1080*2340".
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        int androidWidth = display.getWidth();
        int androidHeight = display.getHeight();
        return androidWidth + "*" + androidHeight;

    }

    public String getOS() {
        // No separator is inserted, so release "10" gives "Android10".
        return "Android"+android.os.Build.VERSION.RELEASE;
    }

    // 获取注册运营商
    public String getNetOperator(Context context){
        String ProvidersName = "";
        // SIM卡运营商代码
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager yields "", which the length check below keeps as an empty
        // name.
        String simOperator = telephonyManager == null ? "" :  telephonyManager.getSimOperator();
        // 前面3位460是国家，紧接着后面2位是运营商代码
        if (simOperator!=null){
            // The listed codes map to fixed names, with three codes sharing the first name. Any
            // other non-empty code gets "未知", and a null code leaves the name "".
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                ProvidersName = "中国移动";
            } else if (
                    simOperator.equals("46001")) {
                ProvidersName = "中国联通";
            } else if (simOperator.equals("46003")) {
                ProvidersName = "中国电信";
            }else if(simOperator.length() == 0){
                ProvidersName = "";
            }
            else {
                ProvidersName = "未知";

            }
        }
        return ProvidersName;
    }

    public String getNetMode(Context context){
        // 获取网络服务
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 判断是否连接
        NetworkInfo networkinfo = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, is reported as "未知" rather than null.
        if (networkinfo == null || !networkinfo.isConnected())
        {
            return "未知";
        }else {
            // 判断网络类型
            if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }else if(networkinfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                // Among mobile subtypes only LTE maps to "4G" and NR to "5G"; every other subtype,
                // older ones included, is reported as "3G". Non-WiFi, non-mobile networks return
                // the platform's type name.
                int networkType = networkinfo.getSubtype();
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    return "4G";
                }else if(networkType == TelephonyManager.NETWORK_TYPE_NR)
                {
                    return "5G";
                }
                else
                    return "3G";
            }else
                return networkinfo.getTypeName();
        }
    }

}
