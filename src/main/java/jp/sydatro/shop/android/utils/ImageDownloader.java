/*
 * Downloads an image over HTTP, saves it as a JPEG in a folder on external storage, stamps its
 * EXIF date and registers it with the MediaStore, reporting progress and the outcome through
 * dialogs and toasts. One static OkHttpClient wraps every response body in ProgressResponseBody,
 * whose source reports the bytes read to the static listener, which moves the static
 * progressDialog. downloadImage must run on the main thread because it creates and shows that
 * dialog. Network and file work then run on OkHttp's background thread, and UI updates come back
 * through a main-looper Handler. A second download replaces the dialog that the listener updates.
 */
package jp.sydatro.shop.android.utils;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.sydatro.shop.android.R;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ImageDownloader {

    /**
     * done is true once the source reports end of stream.
     */
    interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Shared by all downloads: createProgressDialog sets it, and the listener reads it from
     * OkHttp's thread.
     */
    private static ProgressDialog progressDialog;
    private static final ProgressListener progressListener = new ProgressListener() {
        @Override public void onProgress(long bytesRead, long contentLength, boolean done) {
            // An unknown (-1) or zero length gives no percentage, so the bar is left as it is.
            if (progressDialog != null && contentLength > 0) {
                // Multiplying first keeps integer precision. For example, 512 of 2048 bytes gives
                // 51200 / 2048 = 25, whereas 512 / 2048 would be 0.
                progressDialog.setProgress((int) (100 * bytesRead / contentLength));
            }
        }
    };

    /**
     * The path is computed once at class load from the external storage root.
     */
    private static final String downloadDirectory =
            Environment.getExternalStorageDirectory().getPath() + "/example_app/";
    /**
     * Only the connect timeout is raised to 150 seconds; read and write timeouts keep OkHttp's
     * defaults.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(150L, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    // The body is replaced by a counting wrapper, so any later read of it reports
                    // progress.
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            }).build();

    public static void downloadImage(final Context context, String url) {
        File file = new File(downloadDirectory);
        // The result of mkdirs is not checked. If the folder is missing, the later
        // FileOutputStream throws and the error dialog appears.
        file.mkdirs();

        progressDialog = createProgressDialog(context);
        progressDialog.show();

        // OkHttp calls back on a background thread, so dialog and toast work is posted to the main
        // looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            // onFailure covers connection errors and timeouts, before any response arrives.
            @Override public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.hide();
                        AlertDialogs.showMessageDialogByResId(context,
                                R.string.download_error_default_title,
                                R.string.download_error_default_message);
                    }
                });
            }

            @Override public void onResponse(Call call, Response response) {
                try {
                    // An error answer, such as 404, is not an image: it goes to the error message.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // The current time in milliseconds keeps names distinct unless two downloads
                    // finish in the same millisecond. The .jpg extension is used whatever the
                    // server sent.
                    String fileName = "wnsh" + new Date().getTime() + ".jpg";
                    // bytes() reads the whole body into memory, and that read is what drives the
                    // progress listener through the wrapped source.
                    saveImageFile(context, fileName, response.body().bytes());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.hide();
                            ToastHelper.show(context,
                                    context.getString(R.string.download_complete_message));
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.hide();
                            AlertDialogs.showMessageDialogByResId(context,
                                    R.string.download_error_default_title,
                                    R.string.download_error_default_message);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the MediaStore row id, which downloadImage does not use.
     */
    private static long saveImageFile(Context context, String fileName, byte[] data) throws IOException {
        String path = downloadDirectory + fileName;
        FileOutputStream file = new FileOutputStream(path);
        try {
            file.write(data);
        } finally {
            file.close();
        }

        // EXIF is written only after the file is closed, and it rewrites the file in place.
        writeExifDateTime(path);
        return insertIntoMediaStore(context, path, "image/jpeg");
    }

    private static void writeExifDateTime(String path) {
        try {
            String dateTime = getExifDateTime();
            ExifInterface exifInterface = new ExifInterface(path);
            exifInterface.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
            exifInterface.saveAttributes();
        } catch (IOException ignored) { }
    }

    private static String getExifDateTime() {
        // EXIF expects colons in the date part, and the time follows the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.JAPAN);
        return dateFormat.format(new Date());
    }

    private static long insertIntoMediaStore(Context context, String path, String mimeType) {
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();

        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds, hence the division by
        // 1000.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        // The DATA column ties the new row to the file just written.
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        Uri storedUri = cr.insert(
                isExternalStorageMounted() ?
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);

        // The inserted row is queried back to read the _ID that the provider generated.
        Cursor cursor = cr.query(storedUri, null, null, null, null);
        cursor.moveToFirst();
        int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

        long id = cursor.getLong(idColumnIndex);
        cursor.close();
        return id;
    }

    private static boolean isExternalStorageMounted() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    private static ProgressDialog createProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.download_dialog_title);
        progressDialog.setMessage(context.getString(R.string.download_dialog_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        // The user can close the dialog with back, but the download keeps running.
        progressDialog.setCancelable(true);
        // A maximum of 100 matches the percentage computed by the listener.
        progressDialog.setMax(100);

        return progressDialog;
    }

    /**
     * Passes content type and length through from the wrapped body and only changes reading, by
     * counting the bytes.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override public long contentLength() {
            return responseBody.contentLength();
        }

        @Override public BufferedSource source() {
            // The wrapper is created once and cached, so every read goes through one counter. A
            // second wrapper would start again from 0.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }

            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // The -1 end-of-stream marker is not added, so the total stays at the final
                    // byte count when done is reported.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // contentLength can be -1 when the server sends no length, and the listener
                    // skips that case.
                    progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);

                    return bytesRead;
                }
            };
        }
    }
}
