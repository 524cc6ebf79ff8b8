/*
 * Lists which API error numbers count as critical; BaseActivity.handleApiError sends these to the
 * login screen.
 */
package jp.sydatro.shop.android.api;

public class ApiErrorCodes {

    public static boolean isCriticalError(int errorNo) {

        boolean result;
        // Codes 110 and 703 are absent here because BaseActivity handles them before or instead of
        // this check.
        switch (errorNo) {
            case 300:
            case 399:
            case 400:
            case 402:
            case 404:
            case 422:
            case 602:
            case 603:
            case 700:
            case 701:
            case 702:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }
}
