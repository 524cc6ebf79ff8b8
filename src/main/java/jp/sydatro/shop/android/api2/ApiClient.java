/*
 * Sends JSON requests to the shop or sydatro server over a shared OkHttp client and shows a loader
 * meanwhile. Each call is wrapped in a ResponseCallback that relays to the caller's ApiCallback.
 * After an authentication error, that callback logs in again and calls onComplete, which resends
 * the request once with a fresh token; a second onComplete ends in error 100.
 */
package jp.sydatro.shop.android.api2;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import jp.sydatro.shop.android.ShopApp;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.LoaderOverlay;
import jp.sydatro.shop.android.utils.ToastHelper;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by every ApiClient instance, and the 150-second limit covers connection
     * setup only.
     */
    private static OkHttpClient client =
            new OkHttpClient.Builder().connectTimeout(150, TimeUnit.SECONDS).build();

    /**
     * Shown by request and hidden in each branch of the wrapped callback.
     */
    private LoaderOverlay loader = new LoaderOverlay();

    // true なら ShopApp.getShopUrl、false なら ShopApp.getSydatroUrl をベースにする
    private boolean useShopUrl = true;
    // プログレスバーを表示する
    private boolean showProgress = true;

    private Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    public static ApiClient create(Context context) {
        return new ApiClient(context);
    }

    /**
     * Returns this for chaining, and must come before request, the only place the flag is read.
     */
    public ApiClient disableProgress() {
        this.showProgress = false;
        return this;
    }

    // getSydatroUrl をベースに、プレフィックスなしのパスで GET
    public void getAbsolute(String url, Callback callback) {
        // Switches this instance to the getSydatroUrl base; nothing switches it back.
        useShopUrl = false;
        // Uses the caller's raw OkHttp callback, so no loader, response parsing or re-login retry
        // applies.
        Request request = new Request.Builder().url(buildUrl(url)).build();
        client.newCall(request).enqueue(callback);
    }

    public void post(String url, String json, ApiCallback callback) {
        // For example, post("/items", ...) targets the base URL plus /api/client/v3/items.
        request(HttpMethod.POST, "/api/client/v3" + url, json, callback);
    }

    public void patch(String url, String json, ApiCallback callback) {
        request(HttpMethod.PATCH, "/api/client/v3" + url, json, callback);
    }

    public void delete(String url, String json, ApiCallback callback) {
        request(HttpMethod.DELETE, "/api/client/v3" + url, json, callback);
    }

    // getSydatroUrl をベースに、プレフィックスなしのパスで POST
    public void postAbsolute(String url, String json, ApiCallback callback) {
        useShopUrl = false;
        // Unlike getAbsolute, this goes through request, so the loader and retry still apply, but
        // the path gets no version prefix.
        request(HttpMethod.POST, url, json, callback);
    }

    public void request(HttpMethod method, String url, String json, ApiCallback callback) {
        if (showProgress) {
            loader.show(context);
        }
        send(method, url, json, callback, true); // trueなら、再ログイン後にリクエストをやり直す
    }

    private void send(HttpMethod method, String url, String json, ApiCallback callback,
                      boolean retry) {
        Request request = method.buildRequest(buildUrl(url), RequestBody.create(jsonType, json));
        // The wrapper captures the method, path and body so that onComplete can resend the same
        // call.
        client.newCall(request).enqueue(wrapCallback(method, url, json, callback, retry));
    }

    private String buildUrl(String url) {
        return (useShopUrl? ShopApp.getShopUrl(this.context) :
                ShopApp.getSydatroUrl(this.context)) + url;
    }

    /**
     * Sets "token" to the current auth token, replacing any existing one. If the body is not a
     * JSON object, it logs the error and returns an empty string, which is then sent as the retry
     * body.
     */
    private String addToken(String json) {
        try {
            JSONObject object = new JSONObject(json);
            object.put("token", ShopApp.getAuthToken());

            return object.toString();
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
        }

        return "";
    }

    private ResponseCallback wrapCallback(final HttpMethod method, final String path,
                                          final String json,
                                          final ApiCallback callback, final boolean retry) {
        return new ResponseCallback(this.context) {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
                loader.hide();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Unknown errors arrive with a null message, and a missing app_message arrives as
                // empty, so neither shows a toast.
                if (CommonUtils.isNotEmpty(message)) {
                    ToastHelper.show(context, message);
                }
                callback.onError(errorCode);
                loader.hide();
            }

            @Override
            public void onComplete() {
                // リトライ or 完全失敗誰かに通知
                if (retry) {
                    // 失敗時、再ログイン後、プログレスを表示しない
                    showProgress = false;
                    // The token is read only now, after the re-login has finished, and retry false
                    // keeps a second authentication error from looping.
                    send(method, path, addToken(json), callback, false);
                } else {
                    // 100 matches the code that ResponseCallback uses for unknown errors.
                    callback.onError(100);
                    loader.hide();
                }
            }
        };
    }

    private enum HttpMethod {
        POST {
            @Override
            public Request buildRequest(String url, RequestBody body) {
                return new Request.Builder().url(url).post(body).build();
            }
        },

        PATCH {
            @Override
            public Request buildRequest(String url, RequestBody body) {
                return new Request.Builder().url(url).patch(body).build();
            }
        },

        DELETE {
            @Override
            public Request buildRequest(String url, RequestBody body) {
                return new Request.Builder().url(url).delete(body).build();
            }
        };

        public abstract Request buildRequest(String url, RequestBody body);
    }
}
