/*
 * Parses server replies made of status, result and error, and delivers the outcome to the subclass
 * on the main thread. Status 1 yields onSuccess with the result object. Error code 310 triggers a
 * re-login with stored credentials and, if that succeeds, onComplete so the owner can retry. Code
 * 0, transport failures and unreadable bodies yield onError(100, null), and any other code yields
 * onError with that code and the app_message.
 */
package jp.sydatro.shop.android.api2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import jp.sydatro.shop.android.ShopApp;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.ShopLogin;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseCallback implements Callback {
    public abstract void onSuccess(JSONObject result);
    public abstract void onError(int errorCode, String message);
    public abstract void onComplete();

    private Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    private void notifySuccess(final JSONObject result) {
        // OkHttp calls back on a worker thread, so each notification is posted to the main looper.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    private void notifyError(final int errorCode, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onError(errorCode, message);
            }
        });
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ExceptionLogger.logException(e);
                notifyUnknownError();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() == null) {
            // A missing body is treated as a transport failure.
            onFailure(null, new IOException());
            return;
        }

        try {
            JSONObject json = new JSONObject(response.body().string());
            // optInt yields 0 when status is absent, so such replies are treated as errors.
            if (json.optInt("status") == 1) {
                notifySuccess(json.optJSONObject("result"));
            } else {
                // A missing error object throws JSONException and ends as an unknown error.
                JSONObject error = json.getJSONObject("error");
                int errorCode = error.optInt("code");
                switch (errorCode) {
                    // 認証エラー、再ログインする
                    case 310:
                        handleAuthError();
                        // No notification is sent here; the outcome comes from the login callback.
                        break;

                    case 0:
                        notifyUnknownError();
                        break;

                    default:
                        // 独自定義のエラーコードはエラーを表示
                        notifyError(errorCode, error.optString("app_message"));
                        break;
                }
            }
        } catch (IOException | JSONException e) {
            ExceptionLogger.logException(e);
            notifyUnknownError();
        }
    }

    private void notifyUnknownError() {
        notifyError(100, null);
    }

    private void runOnMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    private void handleAuthError() {
        // Logs in again with the saved login id and password.
        ShopLogin.login(this.context, ShopApp.getLoginId(this.context),
                ShopApp.getPassword(this.context), createAuthCallback());
    }

    private ApiCallback createAuthCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Success goes to onComplete, not onSuccess, which leaves the resend to the
                // subclass.
                onComplete();
            }

            @Override
            public void onError(int errorCode) {
                // Code 110 from the login is passed on with no message, and every other login
                // error becomes 100.
                if (errorCode == 110) {
                    notifyError(errorCode, null);
                    return;
                }

                // 未定エラー
                notifyUnknownError();
            }
        };
    }
}
