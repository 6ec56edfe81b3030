/*
 * Fetches a small JSON document over HTTP and returns it parsed. Every failure, whether network,
 * status or parse, collapses into null, so callers check only for null.
 */
package cn.com.jalrenia.skin.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FindYouHttpPost {

    /**
     * An HTTP GET whose body is parsed as a JSON object; null on any failure.
     */
    public static JSONObject get(String url) {
        // Declared outside the try so the finally block can disconnect it on every path, including
        // the early return.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Five-second limits bound the connect and each read; a slow server raises
            // SocketTimeoutException, which is caught below and returns null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200 returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the stream reports end with -1. The bytes are then decoded as UTF-8,
            // whatever charset the server declares.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // A body that is not a JSON object throws JSONException, which is caught below.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
