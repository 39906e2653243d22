/*
 * Ties the app's helpers to the activity lifecycle. onCreate builds each helper once and
 * subscribes the phone-state listener to signal-strength changes. onResume and onPause call its
 * registerReceiver and unregisterReceiver in matching pairs. Activity results are passed on to it,
 * and onDestroy calls exitRecorder and ends the telephony subscription.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: creates the helpers that JsbUtils reads and joins them to the system.
 */
public class AppActivity extends Cocos2dxActivity {
    public MyAudioRecorder audioRecorder;
    public SDKInvoking sdkInvoking;
    public MyPhoneStateListener phoneState;
    private TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets Cocos2dxActivity.getContext(), which the permission check in JsbUtils reads.
        super.onCreate(savedInstanceState);
        new JsbUtils(this);
        audioRecorder = new MyAudioRecorder(this);
        phoneState = new MyPhoneStateListener(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneState.setTelephonyManager(telephonyManager);
        // With LISTEN_SIGNAL_STRENGTHS the system calls phoneState.onSignalStrengthsChanged, and
        // the subscription lasts until onDestroy sets LISTEN_NONE.
        telephonyManager.listen(phoneState, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        sdkInvoking = new SDKInvoking(this);
        sdkInvoking.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        phoneState.registerReceiver();
    }

    @Override
    protected void onPause() {
        // This runs before super.onPause, the reverse of onResume's order, so each
        // registerReceiver call is matched by one unregisterReceiver call.
        phoneState.unregisterReceiver();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery answers go on to the crop screen.
        phoneState.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        audioRecorder.exitRecorder();
        telephonyManager.listen(phoneState, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
}
