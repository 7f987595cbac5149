/*
 * Checks TenjinManager. Given an SDK key and a consent flag, it connects the Tenjin SDK instance
 * for that key and forwards custom events and purchases to it; when opted out, it sends nothing.
 * The test reads back what was sent from the same instance, fetched through getInstance with the
 * same key.
 */
package jp.co.evrinia.libtlcore.tenjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tenjin.android.TenjinSDK;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TenjinManagerTest {
    private Activity activity;

    @Before
    public void start() {
        // The manager calls take no activity, so AppActivity is set up first.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void optedInConnectsThenSendsEventsAndPurchases() {
        TenjinManager.init("sdk-key", true);
        TenjinManager.customEvent("stage_clear");
        // A named value is sent as name=value.
        TenjinManager.customEventAndValue("stage", "12");
        TenjinManager.purchase("Hints", "hints_10", "1.99", "USD", "tx-1");
        // The purchase is sent as one unit at the given price, after connect and the two events,
        // all in call order.
        assertEquals(List.of("connect", "event stage_clear", "event stage=12",
                "transaction Hints hints_10 1 x 1.99 USD tx-1"),
                TenjinSDK.getInstance(activity, "sdk-key").sent());
    }

    @Test
    public void optedOutSendsNothing() {
        // With consent false, init does not connect and later events are dropped.
        TenjinManager.init("sdk-key", false);
        TenjinManager.customEvent("stage_clear");
        assertTrue(TenjinSDK.getInstance(activity, "sdk-key").sent().isEmpty());
    }
}
