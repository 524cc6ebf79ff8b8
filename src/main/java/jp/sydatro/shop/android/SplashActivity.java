/*
 * Splash screen that shows the logo, fades it out and then moves on. It opens the photo list when
 * a login id and password are both stored, and the walkthrough otherwise. Back presses are ignored
 * while it is shown.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.sydatro.shop.android.databinding.ActivitySplashBinding;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.MainHandler;

public class SplashActivity extends BaseActivity {

    private ActivitySplashBinding b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Empty override, so the base class's back handling does nothing on this screen.
     */
    @Override
    protected void goBack() {
        //NOP
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    private void setupViews() {
        b = BindingFacade.inflateActivity(
                this, R.layout.activity_splash);

        // At 750 ms the logo fades out, and at 1500 ms the next screen opens. Nothing here cancels
        // either runnable. A splash destroyed by then (on rotation, say) opens nothing; the
        // recreated one opens the next screen.
        MainHandler.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Animation fadeOut = AnimationUtils.loadAnimation(
                        SplashActivity.this, R.anim.fade_out);
                b.shopImage.startAnimation(fadeOut);
                b.shopImage.setVisibility(View.GONE);
            }
        }, 750L);

        MainHandler.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) openNextScreen();
            }
        }, 1500L);
    }

    private void openNextScreen() {
        // Both values come from ShopApp's cached preferences; if either one is empty, the user is
        // sent to the walkthrough.
        if (CommonUtils.areAllNotEmpty(ShopApp.getLoginId(this), ShopApp.getPassword(this))) {
            startActivity(new Intent(this, PhotoListActivity.class));
            // Passing 0 for both animations switches the screen transition off.
            overridePendingTransition(0, 0);
        } else {
            startActivity(new Intent(this, WalkThroughActivity.class));
            overridePendingTransition(0, 0);
        }
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }
}
