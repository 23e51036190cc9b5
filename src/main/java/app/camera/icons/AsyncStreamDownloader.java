/*
 * Fetches the URL passed as the first task parameter with a plain OkHttp GET on the background
 * thread and streams the body into a randomly named .tmp file in the app's files directory.
 * Progress is published as (downloaded, target) pairs and reposted on the main thread as a
 * ProgressEvent fraction on the default EventBus. The background step returns a two-element array
 * of a success flag and either the temp file name or an error text, which onPostExecute hands to
 * the listener. A cancelled task reports through onCancelled instead.
 */
package app.camera.icons;

import air.StrelkaSD.MainApplication;

import android.os.AsyncTask;
import android.util.Log;

import app.data.MessageBuilder;
import events.ProgressEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AsyncStreamDownloader extends AsyncTask<String, Long, Object[]> {

    public static interface DownloadListener {
        void onSuccess(boolean success, String fileName);

        void onError(int code, String errorMessage);
    }

    public DownloadListener listener;

    @Override
    public Object[] doInBackground(String... params) {
        String url = params[0];
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("GET", null);
        Call call = client.newCall(requestBuilder.build());
        try {
            Response response = call.execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                // A random UUID keeps concurrent downloads from overwriting each other's files.
                final String tmpFileName = UUID.randomUUID().toString() + ".tmp";
                File tmpFile = new File(MainApplication.appContext.getFilesDir(), tmpFileName);
                FileOutputStream fos = new FileOutputStream(tmpFile);
                InputStream is = null;
                try {
                    is = response.body().byteStream();
                    byte[] buff = new byte[4096];
                    long downloaded = 0;
                    long target;
                    // For a gzip response the read stream yields decompressed bytes, so the
                    // compressed Content-Length taken from the network response is scaled by 14. A
                    // 1,000-byte body gives a target of 14,000, and the resulting fraction may
                    // stop short of 1 or pass it.
                    if ("gzip".equals(response.networkResponse().headers().get("Content-Encoding"))) {
                        // estimated size of the decompressed body
                        target = Long.valueOf(response.networkResponse().headers().get("Content-Length")) * 14;
                    } else {
                        // contentLength() is -1 when the length is unknown, and onProgressUpdate
                        // then posts no events.
                        target = response.body().contentLength();
                    }
                    this.publishProgress(0L, target);
                    while (true) {
                        int read = is.read(buff);
                        if (read == -1) {
                            break;
                        }
                        fos.write(buff, 0, read);
                        downloaded += read;
                        this.publishProgress(downloaded, target);

                        if (this.isCancelled()) {
                            return new Object[]{false, "DOWNLOAD_CANCELED_BY_USER"};
                        }
                    }
                    return new Object[]{true, tmpFileName};
                } catch (IOException e) {
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    fos.close();
                }
                return new Object[]{false, "UNHANDLED_DOWNLOAD_ERROR"};
            } else {
                // Any non-200 status becomes an error text made of the code and the body, such as
                // 500 followed by the server's message.
                return new Object[]{false, response.code() + " " + response.body().string()};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Object[]{false, "UNHANDLED_DOWNLOAD_ERROR"};
    }

    @Override
    public void onPostExecute(Object[] booleanStrPair) {
        if (listener != null) {
            if ((boolean) booleanStrPair[0]) {
                listener.onSuccess((boolean) booleanStrPair[0], (String) booleanStrPair[1]);
            } else {
                Log.e("GPS_Antiradar", MessageBuilder.start("AsyncStreamDownloader:downloadError: ").append(booleanStrPair[1]).toString());
                // Every failure is reported with code 404 whatever the real cause, and the text
                // carries the detail.
                listener.onError(404, (String) booleanStrPair[1]);
            }
        }
    }

    @Override
    public void onProgressUpdate(Long... downloadedTotal) {
        // Skips a zero or negative target, which would give no usable fraction.
        if (downloadedTotal[1] > 0) {
            EventBus.getDefault().post(new ProgressEvent((float) downloadedTotal[0] / (float) downloadedTotal[1], false));
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        listener.onError(400, "DOWNLOAD_CANCELED_BY_USER");
    }
}
