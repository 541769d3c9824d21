package com.bribebex.mirrorimage.editor.crazyeffects.loadFromServer;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a spreadsheet query off the main thread and hands its table, the JSONObject that holds
 * "rows", to the AsyncResult on the main thread. The sheet answers
 * google.visualization.Query.setResponse({... "table": {...}}); so the JSON is taken from between
 * the first "{" and the last "}". A failed download or an answer without a table is logged, and no
 * callback is made.
 */
public class DownloadWebpageTask extends AsyncTask<String, Void, JSONObject> {

    private static final String TAG = "DownloadWebpageTask";
    AsyncResult callback;

    public DownloadWebpageTask(AsyncResult callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        try {
            String page = downloadUrl(urls[0]);
            int start = page.indexOf('{');
            int end = page.lastIndexOf('}');
            if (start < 0 || end < start) {
                Log.e(TAG, "No JSON in the answer of " + urls[0] + ": " + page);
                return null;
            }
            return new JSONObject(page.substring(start, end + 1)).getJSONObject("table");
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Unable to read " + urls[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject table) {
        if (table != null) {
            callback.onResult(table);
        }
    }

    private String downloadUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
