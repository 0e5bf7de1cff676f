/*
 * Each executeAsync call starts its own thread, puts no API version into the path and reads the
 * whole body as one JSON object. The SDK runs requests on its own executor and prefixes a version,
 * so graphPath here must begin with "/".
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for Facebook's SDK GraphRequest, whose https hosts can't be reached here. executeAsync
 * makes a plain http GET of http://graph.facebook.com/&lt;path&gt;?&lt;parameters&gt;&amp;access_token=&lt;token&gt;
 * off the main thread, then calls back on the main thread.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = new GraphResponse(fetch());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(response);
                    }
                });
            }
        }).start();
    }

    private JSONObject fetch() {
        try {
            StringBuilder url = new StringBuilder("http://graph.facebook.com").append(graphPath).append('?');
            for (String key : parameters.keySet()) {
                url.append(key).append('=').append(URLEncoder.encode(parameters.getString(key), "UTF-8")).append('&');
            }
            url.append("access_token=").append(URLEncoder.encode(accessToken.getToken(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            // Any network or parse failure gives a response whose JSON is null and which carries
            // no error detail, unlike the SDK, whose GraphResponse also reports a
            // FacebookRequestError.
            return null;
        }
    }
}
