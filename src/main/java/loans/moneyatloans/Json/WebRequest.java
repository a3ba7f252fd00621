/*
 * Performs a blocking HTTP GET and returns the response body as UTF-8 text, throwing on any status
 * other than 200. The fragments and the activity call it from their AsyncTasks' doInBackground,
 * off the UI thread.
 */
package loans.moneyatloans.Json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebRequest
{
    // When set (for example http://127.0.0.1:8080), every request goes to that host instead,
    // keeping the URL's path and query.
    public static final String API_SETTING = "loans.api";

    public static String getData(String url) throws Exception
    {
        String api = System.getProperty(API_SETTING);
        if (api != null && !api.isEmpty())
        {
            URL given = new URL(url);
            url = api + given.getFile();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are in milliseconds, 15 seconds each, and an expired timeout throws to the
        // caller.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try
        {
            // getResponseCode sends the request. Any status other than 200, for example 404,
            // becomes an exception.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new Exception("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        }
        finally
        {
            // Runs on every path, including the non-200 throw.
            connection.disconnect();
        }
    }
}
