/*
 * Shows the "others" menu. setupViews binds seven listeners to the layout and fills in the app
 * version text. The inquiry row starts InquiryActivity, and the terms, privacy, legal and license
 * rows each call openShopWebView with a site path, a title and a back-action string. The version
 * row's listener does nothing. Logout asks for confirmation, then clears the stored login data,
 * auth token, alarm and cart before starting LoginActivity and sending the "back_to_login" action.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.view.View;

import jp.sydatro.shop.android.databinding.ActivityOthersBinding;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ExpirationAlarm;

/**
 * その他一覧の画面
 *  * お問い合わせ
 *  * 利用規約
 *  * プライバシーポリシー
 *  * 特定商取引法に基づく表記
 *  * ライセンス
 *  * ログアウト
 *
 */
public class OthersActivity extends BaseActivity {

    private ActivityOthersBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.action_others_back);
    }

    // レイアウトを設定し、各種ページ遷移のリスナーを登録する
    private void setupViews() {
        binding = BindingFacade.inflateActivity(this, R.layout.activity_others);
        inflateToolbar(binding.rootLayout);

        // Each listener is built by its own factory method and handed to the binding, which
        // attaches it to the matching row of the layout.
        binding.setInquiryListener(createInquiryClickAction());
        binding.setTermsOfServiceListener(createTermsClickAction());
        binding.setPrivacyPolicyListener(createPrivacyClickAction());
        binding.setLegalInfoListener(createLegalClickAction());
        binding.setLicenseListener(createLicenseClickAction());
        // The version row gets a listener whose click does nothing.
        binding.setVersionListener(createEmptyClickAction());
        binding.setLogoutListener(createLogoutClickAction());

        // The version text comes from ShopApp.getAppVersion for this context.
        binding.versionText.setText(ShopApp.getAppVersion(this));
    }

    // お問い合わせの時のクリックリスナーを生成する
    private DebouncedClickListener createInquiryClickAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openInquiry();
            }
        };
    }

    // 利用規約の時のクリックリスナーを生成する
    private DebouncedClickListener createTermsClickAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openTerms();
            }
        };
    }

    private DebouncedClickListener createPrivacyClickAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openPrivacy();
            }
        };
    }

    // 特定商取引法に基づく表記の時のクリックリスナーを生成する
    private DebouncedClickListener createLegalClickAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openLegal();
            }
        };
    }

    // ライセンスの時のクリックリスナーを生成する
    private DebouncedClickListener createLicenseClickAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openLicense();
            }
        };
    }

    /**
     * This listener's click handler is empty. It is used only for the version row.
     */
    private DebouncedClickListener createEmptyClickAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
            }
        };
    }

    // ログアウトの時のクリックリスナーを生成する
    private DebouncedClickListener createLogoutClickAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                confirmLogout();
            }
        };
    }

    // インテントを生成して開いているアクティビティをInquiryActivityに遷移させる
    private void openInquiry() {
        startActivity(new Intent(this, InquiryActivity.class));
    }

    // 利用規約の画面に遷移させる

    private void openTerms() {
        // The inherited openShopWebView gets the page path, a title string resource and a
        // back-action string resource. The three methods below follow the same pattern with their
        // own paths.
        openShopWebView("/about/terms", R.string.terms_of_service, R.string.action_terms_of_service_back);
    }

    private void openPrivacy() {
        openShopWebView("/about/privacy", R.string.privacy_policy, R.string.action_privacy_policy_back);
    }

    private void openLegal() {
        openShopWebView("/about/law", R.string.legal_info, R.string.action_legal_info_back);
    }

    private void openLicense() {
        openShopWebView("/about/license", R.string.license, R.string.action_license_back);
    }

    private void confirmLogout() {
        // The dialog has an empty title. Only onConfirm leads to logout, so cancelling leaves the
        // stored login and the cart as they were.
        Dialogs.showConfirmDialog(this, "", getString(R.string.confirmation_logout), new ActionCallback() {
            @Override
            public void onConfirm() {
                logout();
            }
        });
    }

    // 保存しているログイン情報を消去してログイン画面に戻る
    private void logout() {
        // Clears the stored ids and password, resets the latest info id to 0, empties the auth
        // token, cancels the alarm and clears the session, all before LoginActivity is started.
        ShopApp.saveLoginId(this, "");
    	ShopApp.savePassword(this, "");
        ShopApp.saveUserId(this, "");
        ShopApp.saveLatestInfoId(this, 0);
        ShopApp.setAuthToken("");
        ExpirationAlarm.cancel(this);
        // The session's cart is cleared too, so the next user does not inherit items added before
        // logout.
        getSession().clearCart();
        startActivity(new Intent(this, LoginActivity.class));
        // The logout is reported through BaseActivity's sendAction as "back_to_login" after
        // LoginActivity is started.
        sendAction("back_to_login");
    }
}
