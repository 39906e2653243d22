/*
 * Checks how DeviceInfoModel reads the SIM operator and the active network. Each case sets a value
 * on Robolectric's shadow TelephonyManager or ConnectivityManager, then reads back the string that
 * the shared DeviceInfoModel instance derives from it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoModelTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Game.start();
    }

    @Test
    public void simOperatorCodesGiveOperatorNames() {
        // Three codes map to one name. An empty code gives an empty name, and an unlisted code
        // such as 31026 gives the fallback name.
        String[][] cases = {{"46000", "中国移动"}, {"46002", "中国移动"}, {"46007", "中国移动"}, {"46001", "中国联通"},
                {"46003", "中国电信"}, {"", ""}, {"31026", "未知"}};
        for (String[] c : cases) {
            shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(c[0]);
            // The operator code doubles as the assertion message, so a failure names the case that
            // broke.
            assertEquals(c[0], c[1], DeviceInfoModel.getInstance().getNetOperator(activity));
        }
    }

    @Test
    public void activeNetworkGivesNetMode() {
        // LTE reports 4G and NR reports 5G. An EDGE network is expected to report 3G, and a
        // missing active network gives the fallback name.
        Object[][] cases = {{ConnectivityManager.TYPE_WIFI, 0, "WIFI"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "4G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "5G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "3G"}, {null, 0, "未知"}};
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        for (Object[] c : cases) {
            shadowOf(connectivity).setActiveNetworkInfo(c[0] == null ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, (Integer) c[0], (Integer) c[1], true, NetworkInfo.State.CONNECTED));
            assertEquals(c[2], DeviceInfoModel.getInstance().getNetMode(activity));
        }
    }
}
