/*
 * Sends blocking HTTP GET and POST requests built from a string map and returns the response body
 * as text. Both public calls build a request; execute then adds headers and optional Basic
 * credentials, sends it through a client over one lazily built, pooled connection manager,
 * optionally via an HTTP proxy, decodes the body as UTF-8 (gunzipping when marked), and turns
 * every status other than 200 into an exception. Failures leave through sneakyThrow without
 * wrapping.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtils {
    /**
     * Used for both the connect timeout and the socket read timeout.
     */
    private static final int TIMEOUT_MS = 20000;
    private static final int SIX_BIT_MASK = 63;
    private static byte[] BASE64_ALPHABET = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    /**
     * Built once by initClientManager and shared by every client createClient returns; a null
     * connectionManager means setup has not run yet.
     */
    private static HttpParams httpParams;
    private static ClientConnectionManager connectionManager;

    public static String post(String url, InetSocketAddress proxy, String user, String password, Map parameters) {
        return execute(buildPostRequest(url, parameters), proxy, user, password);
    }

    public static String get(String url, InetSocketAddress proxy, String user, String password, Map parameters) {
        return execute(buildGetRequest(url, parameters), proxy, user, password);
    }

    public static String base64Encode(byte[] array) {
        byte[] encoded;
        int bitPattern;
        // Output holds four bytes per started group of three input bytes, e.g. 5 input bytes give
        // (1 + 1) * 4 = 8; an empty array gives an empty string.
        if (array.length % 3 == 0) {
            encoded = new byte[((array.length / 3) * 4)];
        } else {
            encoded = new byte[(((array.length / 3) + 1) * 4)];
        }
        int i = 0;
        int j = 0;
        while (j < array.length) {
            int nextIndex;
            int remaining = array.length - j;
            // A full group packs 24 bits and emits four 6-bit table indices, taken from bit
            // offsets 18, 12, 6 and 0.
            if (remaining > 2) {
                bitPattern = bytesToInt(array[j], array[j + 1], array[j + 2]);
                nextIndex = i + 1;
                encoded[i] = BASE64_ALPHABET[(bitPattern >> 18) & SIX_BIT_MASK];
                i = nextIndex + 1;
                encoded[nextIndex] = BASE64_ALPHABET[(bitPattern >> 12) & SIX_BIT_MASK];
                nextIndex = i + 1;
                encoded[i] = BASE64_ALPHABET[(bitPattern >> 6) & SIX_BIT_MASK];
                i = nextIndex + 1;
                encoded[nextIndex] = BASE64_ALPHABET[bitPattern & SIX_BIT_MASK];
            } else if (remaining == 2) {
                bitPattern = bytesToInt(array[j], array[j + 1]);
                nextIndex = i + 1;
                encoded[i] = BASE64_ALPHABET[(bitPattern >> 10) & SIX_BIT_MASK];
                i = nextIndex + 1;
                encoded[nextIndex] = BASE64_ALPHABET[(bitPattern >> 4) & SIX_BIT_MASK];
                nextIndex = i + 1;
                encoded[i] = BASE64_ALPHABET[(bitPattern << 2) & SIX_BIT_MASK];
                bitPattern = nextIndex + 1;
                encoded[nextIndex] = 61;
                i = bitPattern;
            } else {
                // One trailing byte gives 8 bits, padded to 12 by the left shift of 4, i.e. two
                // indices followed by two slots of 61.
                bitPattern = bytesToInt(array[j]);
                nextIndex = i + 1;
                encoded[i] = BASE64_ALPHABET[(bitPattern >> 2) & SIX_BIT_MASK];
                i = nextIndex + 1;
                encoded[nextIndex] = BASE64_ALPHABET[(bitPattern << 4) & SIX_BIT_MASK];
                nextIndex = i + 1;
                encoded[i] = 61;
                bitPattern = nextIndex + 1;
                encoded[nextIndex] = 61;
                i = bitPattern;
            }
            j += 3;
        }
        return new String(encoded);
    }

    private static String execute(HttpUriRequest request, InetSocketAddress proxy, String user, String password) {
        try {
            InputStreamReader reader = null;
            HttpEntity entity = null;
            try {
                request.addHeader("Accept-Encoding", "gzip");
                request.addHeader("Pragma", "no-cache");
                request.addHeader("Connection", "Keep-Alive");
                // Credentials are sent only when user and password are both non-null;
                // user:password is encoded with base64Encode using the platform default charset.
                if (user != null && password != null) {
                    request.addHeader("Authorization", "Basic " + base64Encode((user + ":" + password).getBytes()));
                }
                HttpResponse response = createClient(proxy).execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                entity = response.getEntity();
                InputStream content = entity == null ? new ByteArrayInputStream(new byte[0]) : entity.getContent();
                Header encodingHeader = response.getFirstHeader("Content-Encoding");
                InputStream stream = encodingHeader != null && encodingHeader.getValue().equalsIgnoreCase("gzip")
                        ? new GZIPInputStream(content) : content;
                char[] buffer = new char[1024];
                StringWriter writer = new StringWriter();
                reader = new InputStreamReader(stream, "UTF-8");
                int read;
                // The whole body is read before the status is checked, so each error exception can
                // carry the server's text.
                while ((read = reader.read(buffer)) > 0) {
                    writer.write(buffer, 0, read);
                }
                String body = writer.toString();
                if (statusCode != 200) {
                    if (statusCode == 400) {
                        throw new HttpBadRequestException(body);
                    }
                    if (statusCode == 401) {
                        throw new HttpUnauthorizedException(body);
                    }
                    if (statusCode == 403) {
                        throw new HttpForbiddenException(body);
                    }
                    if (statusCode == 404) {
                        throw new HttpNotFoundException(body);
                    }
                    if (statusCode == 500) {
                        throw new HttpInternalErrorException(body);
                    }
                    // Only 400, 401, 403, 404 and 500 have their own types; any other code,
                    // including other 2xx codes, reports just the number and drops the body.
                    throw new HttpUnknownException("response code:" + statusCode);
                }
                return body;
            } finally {
                if (reader != null) {
                    reader.close();
                }
                if (entity != null) {
                    entity.consumeContent();
                }
            }
        } catch (Throwable thrown) {
            // Also catches the HTTP exceptions thrown above; sneakyThrow rethrows the same object,
            // so callers still see those types.
            throw sneakyThrow(thrown);
        }
    }

    private static HttpPost buildPostRequest(String url, Map parameters) {
        HttpPost post = new HttpPost(url);
        List<NameValuePair> pairs = new ArrayList();
        try {
            if (parameters != null) {
                // An entry under the empty key switches to a raw body: its value is sent as-is and
                // every other entry is ignored, e.g. that key set to abc plus x set to 1 sends
                // just abc.
                if (parameters.containsKey("")) {
                    post.setEntity(new StringEntity((String) parameters.get("")));
                } else {
                    // Values are cast to String, so a non-String value throws ClassCastException,
                    // which the catch below does not handle.
                    for (String key : (Set<String>) parameters.keySet()) {
                        pairs.add(new BasicNameValuePair(key, (String) parameters.get(key)));
                    }
                    post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        return post;
    }

    private static HttpGet buildGetRequest(String url, Map parameters) {
        boolean isFirst = true;
        StringBuffer stringBuffer = new StringBuffer();
        // Keys and values are appended as given, without URL encoding, in the map's iteration
        // order; e.g. a=1 and b=2 turn url U into U?a=1&b=2, and a null or empty map leaves the
        // url unchanged.
        if (parameters != null && parameters.size() >= 0) {
            for (String key : (Set<String>) parameters.keySet()) {
                if (isFirst) {
                    stringBuffer.append("?");
                    isFirst = false;
                } else {
                    stringBuffer.append("&");
                }
                stringBuffer.append(key + "=" + ((String) parameters.get(key)));
            }
        }
        return new HttpGet(url + stringBuffer.toString());
    }

    /**
     * Synchronized so the lazy setup runs once even when threads race on the first request.
     */
    private static synchronized HttpClient createClient(InetSocketAddress proxy) {
        if (connectionManager == null) {
            initClientManager();
        }
        HttpClient client = new DefaultHttpClient(connectionManager, httpParams);
        // The proxy is written into the shared params, so it is removed when none is given;
        // otherwise a proxy from an earlier call would stay in effect.
        if (proxy == null) {
            client.getParams().removeParameter("http.route.default-proxy");
        } else {
            client.getParams().setParameter("http.route.default-proxy", new HttpHost(proxy.getHostName(), proxy.getPort(), "http"));
        }
        return client;
    }

    /**
     * Runs under createClient's class lock; sets 20-second timeouts and HTTP/1.1, and registers
     * http on port 80 and https on 443 with the default SSL socket factory.
     */
    private static void initClientManager() {
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
    }

    /**
     * Joins bytes big-endian into one int after mapping each signed byte into 0..255, e.g. bytes 1
     * and -1 give (1 << 8) + 255 = 511.
     */
    private static int bytesToInt(byte... bytes) {
        int result = 0;
        for (byte b : bytes) {
            int i;
            if (b < (byte) 0) {
                i = b + 256;
            } else {
                i = b;
            }
            result = (result << 8) + i;
        }
        return result;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime; the RuntimeException return
        // type lets callers write throw sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
