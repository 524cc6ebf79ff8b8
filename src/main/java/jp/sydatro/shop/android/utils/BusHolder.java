package jp.sydatro.shop.android.utils;

/**
 * Holds one instance created when the class loads. Every getBus call returns that same instance.
 */
public class BusHolder {

    private static com.squareup.b.b_2 busInstance = new com.squareup.b.b_2();

    public static com.squareup.b.b_2 getBus() {
        return busInstance;
    }
}
