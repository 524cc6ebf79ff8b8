/*
 * Runs three gates in order before accepting the other app's answer. First it checks the declared
 * permission's signature, then the package's signature, both against the same hash resource. Only
 * then does it launch that package's auth activity explicitly, with request code 10. The reply
 * must be RESULT_OK for request 10, with both extras non-empty. That reply intent is then returned
 * unchanged to this activity's caller.
 */
package jp.sydatro.shop.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.PackageSignature;
import jp.sydatro.shop.android.utils.PermissionSignatureChecker;

/**
 * Gets the login id and password from the Sydatro app and passes them on as this activity's
 * result. Every failure ends with RESULT_CANCELED and finish.
 */
public class SydatroCertificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifyAndLaunch();
    }

    private void verifyAndLaunch() {
        String certificationHash = getString(R.string.certification_hash);
        if (!PermissionSignatureChecker.isSignatureMatch(this, getString(R.string.sydatro_permission),
                certificationHash)) {
            failAndFinish();
            return;
        }

        if (!PackageSignature.isSignatureMatch(this, getString(R.string.sydatro_package),
                certificationHash)) {
            failAndFinish();
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setClassName(getString(R.string.sydatro_package),
                    getString(R.string.sydatro_shop_auth_activity));
            // setClassName makes the launch explicit, so only that package's activity is started;
            // if it is not installed, ActivityNotFoundException ends in failure.
            startActivityForResult(intent, 10);
        } catch (ActivityNotFoundException ignored) {
            failAndFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result, a different request code or a missing intent each end in
        // RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK || requestCode != 10 || data == null) {
            failAndFinish();
            return;
        }

        String userLoginId = data.getStringExtra("user_login_id");
        String password = data.getStringExtra("password");
        // An empty or missing value in either extra also cancels, so RESULT_OK is only set when
        // both are present.
        if (!CommonUtils.areAllNotEmpty(userLoginId, password)) {
            failAndFinish();
            return;
        }

        finishWithResult(data);
    }

    private void finishWithResult(Intent result) {
        // The whole reply intent is passed back, including any extras beyond the two that were
        // checked.
        setResult(RESULT_OK, result);
        finish();
    }

    private void failAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
