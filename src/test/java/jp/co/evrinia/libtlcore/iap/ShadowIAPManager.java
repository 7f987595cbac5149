/*
 * Replaces IAPManager's native callbacks under Robolectric, so that each call appends its argument
 * to a static list for IAPManagerTest to inspect. The lists live for the whole JVM, and
 * IAPManagerTest clears them before each test.
 */
package jp.co.evrinia.libtlcore.iap;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records what reaches IAPManager's native callbacks. */
@Implements(IAPManager.class)
public class ShadowIAPManager {
    public static final List<Integer> productResults = new ArrayList<>();
    /**
     * Holds the array reference as passed, one entry per getProducts callback; a failed lookup
     * adds null here.
     */
    public static final List<String[]> products = new ArrayList<>();
    public static final List<Integer> purchases = new ArrayList<>();
    public static final List<Integer> consumes = new ArrayList<>();
    public static final List<String> restored = new ArrayList<>();

    @Implementation
    protected static void nativeCallbackGetProducts(int resultType, String[] productIds) {
        productResults.add(resultType);
        products.add(productIds);
    }

    @Implementation
    protected static void nativeCallbackPurchase(int resultType) {
        purchases.add(resultType);
    }

    @Implementation
    protected static void nativeCallbackConsume(int resultType) {
        consumes.add(resultType);
    }

    @Implementation
    protected static void nativeCallbackRestore(String productId) {
        restored.add(productId);
    }
}
