/*
 * Reports an exception by printing its stack trace to standard error.
 */
package jp.sydatro.shop.android.utils;

public class ExceptionLogger {

    public static void logException(Exception ex) {
        ex.printStackTrace();
    }
}
