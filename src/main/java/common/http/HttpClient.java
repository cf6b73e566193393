/*
 * Issues blocking GET requests through HttpURLConnection and returns the body as a UTF-8 string,
 * turning every failure into an empty string. The one shared instance holds no state. request
 * reads the base-URL system property on each call, so a change to it applies from the next request
 * on.
 */
package common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP GET client shared by the app. The system property BASE_URL_PROPERTY, when set (for
 * example to http://127.0.0.1:8080), replaces the scheme and host of every requested URL.
 */
public class HttpClient {
    public static final String BASE_URL_PROPERTY = "landprice.api.base";

    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * Sends a GET with the args URL-encoded as the query and returns the body, or "" when the
     * request fails or the server answers with an error status.
     */
    public String request(String url, Map<String, String> args) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> arg : args.entrySet()) {
            // The first pair gets '?' and later pairs get '&', while an empty map adds nothing.
            // URLEncoder turns a space into '+', so a key q with value "a b" yields ?q=a+b.
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(arg.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(arg.getValue(), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(rebase(url) + query).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, other 2xx codes included, returns "". Callers cannot tell
            // that apart from an empty body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return "";
        } finally {
            // This finally block also runs after the early returns, so every opened connection is
            // disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String rebase(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        // Only the raw path of url is kept, so a query already in url is lost. Trailing slashes
        // are stripped from the base, so a path that starts with '/' joins with exactly one slash.
        return base.replaceAll("/+$", "") + uri.getRawPath();
    }
}
