/*
 * Drives IAPManager in a Robolectric AppActivity against an InAppBillingStore bound as the billing
 * service, and checks the result codes it passes to the native callbacks that ShadowIAPManager
 * records. Each test first calls start, which decides whether binding can succeed, then calls
 * IAPManager's static methods and idles the main looper so queued callbacks run before the
 * asserts. Purchases go through purchase, which answers the screen the store opens. A consume
 * result is awaited by polling, because it can arrive later than a single looper idle.
 */
package jp.co.evrinia.libtlcore.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStore;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {
    /**
     * Result codes as the native callbacks receive them; ALREADY_OWNED is what a second purchase
     * of a product that has not been consumed yields.
     */
    private static final int ERROR = 0, SUCCESS = 1, CANCEL = 2, ALREADY_OWNED = 3;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One store per test instance: products added to it and purchases completed through it last
     * for the whole test, which is how ownership carries from purchase to consume and restore.
     */
    private final InAppBillingStore store = new InAppBillingStore(app);
    private ShadowActivity activity;

    @Before
    public void setUp() {
        // The recorder lists are static, so they are emptied before each test.
        ShadowIAPManager.productResults.clear();
        ShadowIAPManager.products.clear();
        ShadowIAPManager.purchases.clear();
        ShadowIAPManager.consumes.clear();
        ShadowIAPManager.restored.clear();
    }

    /** Starts AppActivity, with the stand-in store bound when there is one, and lets the setup finish. */
    private void start(boolean withStore) {
        if (withStore) {
            // The binding is registered only for this action and package; without it the
            // activity's bind gets no service, and canMakePayment stays false.
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                    .setPackage("com.android.vending");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.android.vending", "InAppBillingService"), store);
        }
        // setup runs the activity through its start-up steps; the idle after it lets queued
        // main-thread work, such as the service connection, finish.
        activity = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the purchase flow of productId, if the store starts one, and pays or cancels the product its screen names. */
    private void purchase(String productId, boolean pay) throws Exception {
        // The last request is compared by identity before and after the call, so a purchase that
        // opened no screen is told apart from one that did.
        ShadowActivity.IntentSenderRequest before = activity.getLastIntentSenderRequest();
        IAPManager.purchase(productId);
        ShadowActivity.IntentSenderRequest request = activity.getLastIntentSenderRequest();
        if (request != before) {
            assertEquals(IAPManager.getRequestCode(), request.requestCode);
            // The SKU is read from the screen's intent, not from productId, so the purchase that
            // is completed is the one the store actually showed.
            String screenSku = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent())
                    .getSavedIntent().getStringExtra("sku");
            // A cancel returns a null data intent; a payment returns what completePurchase gives
            // for that SKU.
            activity.callOnActivityResult(request.requestCode, pay ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    pay ? store.completePurchase(screenSku) : null);
        }
        idle();
    }

    private static void waitForConsumes(int count) throws InterruptedException {
        // Polls at most 1000 times at 10 ms, about ten seconds, idling the looper each time, and
        // stops early once count consume results are recorded; it does not fail on timeout, the
        // caller's assert does.
        for (int i = 0; i < 1000 && ShadowIAPManager.consumes.size() < count; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void canMakePaymentOnlyWithABoundStore() {
        // start is called twice in one test and builds a second activity; only the second one gets
        // the bound store.
        start(false);
        assertFalse(IAPManager.canMakePayment());
        start(true);
        assertTrue(IAPManager.canMakePayment());
    }

    @Test
    public void getProductsAsksInRequestsOfTwentyAndReturnsTheDetailsFound() throws Exception {
        start(true);
        StringBuilder ids = new StringBuilder("p0");
        store.addProduct("p0", "Product 0", "$1");
        // Builds ids p0 to p24 separated by spaces, 25 in all, but registers only p0 to p23, so
        // p24 is asked for and not found.
        for (int i = 1; i < 25; i++) {
            ids.append(" p").append(i);
            if (i != 24) {
                store.addProduct("p" + i, "Product " + i, "$1");
            }
        }
        IAPManager.getProducts(ids.toString());
        idle();

        // 25 ids in requests of at most twenty give a first request of 20 and a second of the
        // remaining five.
        assertEquals(2, store.skuDetailsRequests.size());
        assertEquals(20, store.skuDetailsRequests.get(0).size());
        assertEquals(List.of("p20", "p21", "p22", "p23", "p24"), store.skuDetailsRequests.get(1));
        assertEquals(List.of(SUCCESS), ShadowIAPManager.productResults);
        String[] details = ShadowIAPManager.products.get(0);
        // Only found products come back: 24 details for the 24 registered products, with index 23
        // holding p23.
        assertEquals(24, details.length);
        assertEquals("p23", new JSONObject(details[23]).getString("productId"));
    }

    @Test
    public void getProductsReportsAnErrorWhenTheStoreDies() {
        start(true);
        // die makes the store fail the details call; the callback then receives ERROR and a null
        // array rather than an empty one.
        store.die();
        IAPManager.getProducts("p1");
        idle();
        assertEquals(List.of(ERROR), ShadowIAPManager.productResults);
        assertNull(ShadowIAPManager.products.get(0));
    }

    @Test
    public void purchaseReportsEachOutcome() throws Exception {
        start(true);
        store.addProduct("gem", "Gem", "$1");

        // Four calls in order: an unregistered id gives ERROR, a cancelled screen CANCEL, a paid
        // one SUCCESS, and buying the now owned gem again ALREADY_OWNED.
        purchase("unknown", true);
        purchase("gem", false);
        purchase("gem", true);
        purchase("gem", true);

        assertEquals(List.of(ERROR, CANCEL, SUCCESS, ALREADY_OWNED), ShadowIAPManager.purchases);
    }

    @Test
    public void consumeEndsOwnershipAndFailsWhenNotOwned() throws Exception {
        start(true);
        store.addProduct("gem", "Gem", "$1");
        // Consuming before any purchase records ERROR with no idle needed, as the assert right
        // after shows.
        IAPManager.consume("gem");
        assertEquals(List.of(ERROR), ShadowIAPManager.consumes);

        purchase("gem", true);
        IAPManager.consume("gem");
        waitForConsumes(2);
        assertEquals(List.of(ERROR, SUCCESS), ShadowIAPManager.consumes);
        // After the consume, restore reports nothing, since the gem is no longer owned.
        IAPManager.restore();
        assertEquals(new ArrayList<String>(), ShadowIAPManager.restored);
    }

    @Test
    public void restoreReportsEachOwnedProduct() throws Exception {
        start(true);
        store.addProduct("gem", "Gem", "$1");
        store.addProduct("coin", "Coin", "$2");
        store.addProduct("star", "Star", "$3");
        purchase("gem", true);
        // The coin screen is cancelled, so coin is never owned and restore leaves it out,
        // reporting gem then star.
        purchase("coin", false);
        purchase("star", true);
        assertEquals(List.of(SUCCESS, CANCEL, SUCCESS), ShadowIAPManager.purchases);

        IAPManager.restore();
        assertEquals(List.of("gem", "star"), ShadowIAPManager.restored);
    }
}
