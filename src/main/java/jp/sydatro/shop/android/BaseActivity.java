/*
 * Base class for the app's screens: it ties the Flurry and Amazon analytics sessions to lifecycle
 * callbacks, builds a toolbar whose navigation and the hardware back key both go through goBack,
 * and turns API error codes into toasts or a return to the login screen. Screens talk to each
 * other through local broadcasts. The receiver is registered in onCreate and unregistered in
 * onDestroy, so a screen still hears "back_to_login" and "back_to_photo_list" while stopped in the
 * back stack. Subclasses adjust behaviour by overriding the boolean hooks and the finish hooks,
 * not by replacing the lifecycle methods.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.analytics.provider.AmazonAnalyticsProvider;
import jp.sydatro.shop.android.analytics.provider.FlurryProvider;
import jp.sydatro.shop.android.api.ApiErrorCodes;
import jp.sydatro.shop.android.databinding.ToolbarBinding;
import jp.sydatro.shop.android.utils.CartManager;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ToastHelper;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Replaced with a new CartManager on every onResume; getSession() builds one on demand if it
     * is read before the first resume.
     */
    private CartManager session;
    private BroadcastReceiver actionReceiver;
    /**
     * Set only through markExiting() and cleared by clearExiting(), which finishActivity() always
     * calls before finishing.
     */
    private boolean exiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Uses the runtime class name, so each subclass is tracked under its own name; this
        // differs from getScreenName(), which goBack() logs.
        EventTracker.trackScreen(this.getClass().getSimpleName());

        // Registered here, not in onStart, so the receiver lives until onDestroy and reaches
        // screens that are stopped but not yet destroyed.
        registerActionReceiver();
    }

    protected abstract String getScreenName();

    @Override
    protected void onStart() {

        super.onStart();

        // The Flurry session is opened and closed in the matching onStart/onStop pair.
        FlurryProvider.startSession(this);

        // The Amazon session resumes here but is stopped in onPause, not in onStop.
        AmazonAnalyticsProvider.resumeSession();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Each return to the foreground builds a fresh CartManager and drops the previous
        // instance.
        createSession();
    }

    @Override
    protected void onPause() {

        super.onPause();

        AmazonAnalyticsProvider.stopSession();
    }

    @Override
    protected void onStop() {

        super.onStop();

        FlurryProvider.endSession(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        unregisterActionReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true below still shows the options menu when no help item was inflated.
        if (hasHelpMenu()) {
            getMenuInflater().inflate(R.menu.menu_help, menu);
        }
        return true;
    }

    protected boolean hasHelpMenu() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The help item opens the FAQ web view, then calls the onHelpShown() hook.
            case R.id.menu_help:
                showHelp();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void showHelp() {

        openFaq();
        onHelpShown();
    }

    protected void onHelpShown() {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed on key down and sent through goBack(), so overriding goBack() changes
        // both the hardware back key and toolbar navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void createSession() {
        session = new CartManager(this);
    }

    protected CartManager getSession() {
        // Lazy creation covers calls that come before the first onResume, for example
        // handleApiError() during onCreate.
        if (session == null) {
            createSession();
        }
        return session;
    }

    protected void hideSystemUi() {
        // Only on Lollipop and later: lets the content draw behind the status bar while keeping
        // its layout stable.
        if (!CommonUtils.isBelowLollipop()) {
            View content = findViewById(android.R.id.content);
            if (content != null) {
                content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    protected ToolbarBinding inflateToolbar(ViewGroup rootLayout) {
        return inflateToolbarWithTitle(rootLayout, null);
    }

    protected ToolbarBinding inflateToolbarWithTitle(ViewGroup rootLayout, String title) {

        // Inflated without a parent and then added at index 0, so the toolbar becomes the first
        // child of rootLayout.
        ToolbarBinding toolbarBinding = BindingFacade.inflate(getLayoutInflater(), R.layout.toolbar, null, false);
        setupToolbarWithTitle(toolbarBinding.toolbar, title);

        // The shadow view is made visible only below Lollipop; otherwise it keeps the visibility
        // set in the layout.
        if (CommonUtils.isBelowLollipop()) {
            toolbarBinding.toolbarShadow.setVisibility(View.VISIBLE);
        }

        rootLayout.addView(toolbarBinding.getRoot(), 0);

        return toolbarBinding;
    }

    protected void setupToolbar(Toolbar toolbar) {
        setupToolbarWithTitle(toolbar, null);
    }

    protected void setupToolbarWithTitle(Toolbar toolbar, String title) {

        // Must come first so that getSupportActionBar() below returns the bar backed by this
        // toolbar.
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow and the title are applied only when hasBackNavigation() is true; a null
            // title keeps the default one.
            if (hasBackNavigation()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (title != null) {
                    actionBar.setTitle(title);
                }
            }
        }

        // Attached whatever hasBackNavigation() returns, so a navigation icon set elsewhere still
        // leads to goBack().
        toolbar.setNavigationOnClickListener(createNavigationListener());
    }

    protected boolean hasBackNavigation() {
        return true;
    }

    protected DebouncedClickListener createNavigationListener() {
        return new DebouncedClickListener() {

            @Override
            protected void onDebouncedClick(View v) {
                goBack();
            }
        };
    }

    /**
     * Finishes first, then tracks getScreenName() as an event.
     */
    protected void goBack() {

        finishActivity();

        logScreen();
    }

    private void logScreen() {
        EventTracker.track(getScreenName());
    }

    /**
     * Final, so every finish through this path resets the exiting flag.
     */
    protected final void finishActivity() {

        clearExiting();
        finish();
    }

    /**
     * Every error is tracked first. Then 110 means user changed; codes in the critical list toast,
     * clear the cart and go to login; 703 stays silent; any other code, such as 500, shows the
     * network-error toast.
     */
    protected void handleApiError(int errorNo) {

        EventTracker.track(getString(R.string.error_api, errorNo));

        if (errorNo == 110) {
            handleUserChanged();
        } else if (ApiErrorCodes.isCriticalError(errorNo)) {

            ToastHelper.show(this, getString(R.string.alert_critical_error));

            getSession().clearCart();

            redirectToLogin();
        } else if (errorNo != 703) {
            ToastHelper.show(this, getString(R.string.alert_network_error));
        }
    }

    protected void handleUserChanged() {

        ToastHelper.show(this, getString(R.string.alert_user_changed));

        getSession().clearCart();

        redirectToLogin();
    }

    /**
     * This activity's own receiver also gets "back_to_login", so by default it finishes together
     * with every other open screen.
     */
    protected void redirectToLogin() {

        startActivity(new Intent(this, LoginActivity.class));

        sendAction("back_to_login");
    }

    private void registerActionReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("back_to_photo_list");
        filter.addAction("back_to_login");

        // Subclasses can supply their own receiver through createActionReceiver(); it is stored so
        // onDestroy can unregister it.
        actionReceiver = createActionReceiver();
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(actionReceiver, filter);
    }

    protected BroadcastReceiver createActionReceiver() {

        return new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Photo-list back finishes only screens that opt in through
                // isPhotoListBackHandled(); login back reaches every registered screen through
                // finishOnLoginBack().
                if ("back_to_photo_list".equals(intent.getAction()) && isPhotoListBackHandled()) {
                    finishActivity();
                } else if ("back_to_login".equals(intent.getAction())) {
                    finishOnLoginBack();
                }
            }
        };
    }

    private void unregisterActionReceiver() {
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }

    public void openShopWebView(String url, int titleResId, int actionResId) {

        Intent intent = new Intent(this, ShopWebViewActivity.class);
        // The path is appended to the shop base URL, so callers pass a path such as "/about/faq".
        intent.putExtra("url", ShopApp.getShopUrl(this) + url);
        intent.putExtra("title", getString(titleResId));
        intent.putExtra("log_action", getString(actionResId));
        startActivity(intent);
    }

    public void openFaq() {
        openShopWebView("/about/faq", R.string.menu_question, R.string.action_question_back);
    }

    protected boolean isPhotoListBackHandled() {
        return false;
    }

    /**
     * The default finishes; a subclass can override this to stay open when login is requested.
     */
    protected void finishOnLoginBack() {

        finishActivity();
    }

    protected void sendAction(String action) {
        sendActionWithIntent(action, null);
    }

    protected void sendActionWithIntent(String action, Intent intent) {
        // A null intent is replaced by an empty one; a given intent has its action overwritten,
        // and its extras reach the receivers.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction(action);
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Only reports the flag; the base class itself never reads it.
     */
    protected boolean isExiting() {
        return exiting;
    }

    protected void markExiting() {
        exiting = true;
    }

    protected void clearExiting() {
        exiting = false;
    }
}
