/*
 * Checks how the phone-state listener turns system readings into the levels and flags that the
 * game receives. Battery values come from the shadow BatteryManager, and mobile levels from a
 * SignalStrength handed straight to onSignalStrengthsChanged. The WiFi level comes from an RSSI
 * broadcast, and the account from a file found on the SD path.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.SignalStrength;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBatteryManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyPhoneStateListenerTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Game.start();
    }

    @Test
    public void batteryLevelAndChargingComeFromBatteryManager() {
        ShadowBatteryManager battery = shadowOf(activity.getSystemService(BatteryManager.class));
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 63);
        battery.setIsCharging(true);
        assertEquals(63, activity.phoneState.getBatteryLevel());
        // Charging is reported as the int 1, and not charging as 0.
        assertEquals(1, activity.phoneState.getIsCharging());
        battery.setIsCharging(false);
        assertEquals(0, activity.phoneState.getIsCharging());
    }

    @Test
    public void asuBandsGiveLevels() {
        // Each pair is an ASU value and its level. ASU 0 to 2 gives level 1, 3 to 7 gives 2, 8 to
        // 11 gives 3, 12 to 17 gives 4, and 18 and up gives 5. ASU 99, the GSM value for an
        // unknown strength, gives 1.
        int[][] cases = {{0, 1}, {2, 1}, {99, 1}, {3, 2}, {7, 2}, {8, 3}, {11, 3}, {12, 4}, {17, 4}, {18, 5}, {31, 5}};
        for (int[] c : cases) {
            // Only getGsmSignalStrength is overridden, so each case varies nothing but the GSM
            // ASU.
            activity.phoneState.onSignalStrengthsChanged(new SignalStrength() {
                @Override
                public int getGsmSignalStrength() {
                    return c[0];
                }
            });
            assertEquals("ASU " + c[0], c[1], activity.phoneState.getMobileStrength());
        }
    }

    @Test
    public void rssiBroadcastSetsWifiLevel() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setRssi(-50);
        shadowOf(activity.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(info);
        activity.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        // The broadcast reaches the listener's receiver only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.phoneState.getWifiStrength());
        shadowOf(info).setBSSID(null);
        activity.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A null BSSID, as when no access point is connected, gives level 0 even though the RSSI
        // is unchanged. At -50 dBm with a BSSID set, the level was 4.
        assertEquals(0, activity.phoneState.getWifiStrength());
    }

    @Test
    public void legacyAccountFileMovesToPrivateStorage() throws Exception {
        File legacy = new File(MyPhoneStateListener.getSDPath(activity), "AccountInfo.txt");
        legacy.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(legacy)) {
            out.write("old:pw".getBytes("UTF-8"));
        }
        String[] expected = {"old:pw", "account"};
        // The first read finds the legacy file, returns its phone:password text with accountType
        // account, and deletes the file. The second read gets the same pair from private storage.
        assertArrayEquals(expected, MyPhoneStateListener.getAccountOrUUID(activity));
        assertFalse(legacy.exists());
        assertArrayEquals(expected, MyPhoneStateListener.getAccountOrUUID(activity));
    }
}
