/*
 * Declares an empty public class that holds no state or behavior.
 */
package jp.co.evrinia.braindots.ad;

public class AdManager {
}
