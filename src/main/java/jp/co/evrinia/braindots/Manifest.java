/*
 * Exposes the C2D_MESSAGE permission name as a nested string constant.
 */
package jp.co.evrinia.braindots;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.co.evrinia.braindots.permission.C2D_MESSAGE";
    }
}
