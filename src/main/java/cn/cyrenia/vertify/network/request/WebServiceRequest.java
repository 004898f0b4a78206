/*
 * Makes one blocking form POST and folds every outcome into a string: the body, NO_DATA or
 * WEB_ERROR. On Android it has to run off the main thread, as WebServicePool does.
 */
package cn.cyrenia.vertify.network.request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class WebServiceRequest {
    public static final String NO_DATA = "NO_DATA";
    public static final String WEB_ERROR = "WEB_ERROR";

    /**
     * POSTs paramName=paramValue to url/serviceName/methodName. WEB_ERROR when the call fails,
     * NO_DATA when the reply is empty.
     */
    public static String request(String url, String serviceName, String methodName, String paramName,
                                 String paramValue) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url + "/" + serviceName + "/" + methodName)
                    .openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Writing to the output stream turns the request into a POST.
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write((paramName + "=" + URLEncoder.encode(paramValue, "UTF-8")).getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return WEB_ERROR;
            }
            // The \A delimiter matches only the start of the input, so next() returns the whole
            // body; an empty body has no token and becomes "".
            Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            String result = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return result.trim().length() == 0 ? NO_DATA : result;
        } catch (IOException e) {
            return WEB_ERROR;
        }
    }
}
