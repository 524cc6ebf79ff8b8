/*
 * Holds one Otto event bus, created at class load and shared by every caller.
 */
package jp.sydatro.shop.android.utils;

public class BusHolder {

    private static com.squareup.otto.Bus busInstance = new com.squareup.otto.Bus();

    public static com.squareup.otto.Bus getBus() {
        return busInstance;
    }
}
