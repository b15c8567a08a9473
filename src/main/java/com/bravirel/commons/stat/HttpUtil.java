/*
 * Sends HTTP requests through HttpURLConnection, either directly or through an HTTP proxy, and
 * returns the response body as text. uploadFile, get, post and postMultipart each open a
 * connection, write an optional body and read the reply. That body is a URL-encoded form or
 * multipart parts split by a fixed boundary. get, post and postMultipart share request, which
 * picks the body writer by comparing the content-type string. A 200 reply returns the body decoded
 * as UTF-8, other codes become typed exceptions, and checked exceptions are rethrown undeclared
 * through sneakyThrow so callers see the original types.
 */
package com.bravirel.commons.stat;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

class HttpUtil
{
  private static final String CHARSET_UTF8 = "UTF-8";
  private static final String LINE_END = "\r\n";
  private static final String TWO_HYPHENS = "--";
  private static final String BOUNDARY_MARK = "******";
  /**
   * The boundary after "boundary=" must match BOUNDARY_MARK and the literal "--******" delimiters
   * written by the part writers and closing lines; changing one means changing all of them.
   */
  private static final String MULTIPART_TYPE = "multipart/form-data;boundary=******";
  private static final String FORM_TYPE = "application/x-www-form-urlencoded";
  private static final String METHOD_POST = "POST";
  private static final String METHOD_GET = "GET";
  /**
   * Used for both connect and read timeouts in request; uploadFile sets only the read timeout.
   */
  private static final int TIMEOUT_MS = 20000;
  /**
   * Keeps the low six bits of a shifted group, giving an index from 0 to 63 into the table below.
   */
  private static final int SIX_BIT_MASK = 63;

  /**
   * Indexed by six-bit groups in base64Encode, so it must keep exactly 64 entries for every masked
   * index to be valid.
   */
  private static byte[] BASE64_ALPHABET = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };

  /**
   * Returns a type only for jpg, jpeg and png (case-insensitive), judged by the text after the
   * last dot. Anything else, or a name without a dot, gives application/octet-stream.
   */
  private static String getMimeType(String fileName)
  {
    String mime = "application/octet-stream";
    int lastDotIndex = fileName.lastIndexOf(".");
    if (lastDotIndex != -1) {
      // For example "a.tar.PNG" yields image/png, while "photo." gives an empty extension and
      // keeps the default.
      String fileExt = fileName.substring(lastDotIndex + 1);
      if (("jpg".equalsIgnoreCase(fileExt)) || ("jpeg".equalsIgnoreCase(fileExt)))
        mime = "image/jpeg";
      else if ("png".equalsIgnoreCase(fileExt))
        mime = "image/png";
    }
    return mime;
  }

  /**
   * The request body is one multipart part holding the file, named key, with fileName as its
   * file name.
   */
  public static String uploadFile(String uri, InetSocketAddress address, String key, String fileName, File file)
  {
    HttpURLConnection urlConnection = null;
    try {
      URL url = new URL(uri);
      // A null address means a direct connection that also bypasses any system proxy settings.
      if (address == null)
        urlConnection = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
      else {
        urlConnection = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP, address));
      }
      // No connect timeout is set here, unlike in request.
      urlConnection.setReadTimeout(TIMEOUT_MS);

      urlConnection.setDoInput(true);
      // Output must be enabled before getOutputStream is called below, or that call throws
      // ProtocolException.
      urlConnection.setDoOutput(true);
      urlConnection.setUseCaches(false);

      urlConnection.setRequestMethod(METHOD_POST);
      urlConnection.setRequestProperty("Connection", "Keep-Alive");
      urlConnection.setRequestProperty("Pragma", "no-cache");
      urlConnection.setRequestProperty("Accept-Charset", CHARSET_UTF8);
      urlConnection.setRequestProperty("Content-Type", MULTIPART_TYPE);

      // Getting the output stream opens the connection, so every request header has to be set
      // before this point.
      DataOutputStream writer = new DataOutputStream(
        urlConnection.getOutputStream());

      writeFilePart(writer, key, fileName, file);
      // The final boundary with the trailing "--" closes the multipart body after its single part.
      writer.writeBytes("--******" + "--" + "\r\n");
      writer.flush();

      // The connection is already open from getOutputStream, so this call has no effect;
      // getResponseCode then waits for the reply.
      urlConnection.connect();
      int responseCode = urlConnection.getResponseCode();
      Reader reader;
      // Any code other than exactly 200, including other 2xx codes such as 201, takes the error
      // path.
      if (responseCode != 200) {
        // An error status may come with no body, and another 2xx has no error stream at all.
        InputStream errorStream = urlConnection.getErrorStream();
        reader = new InputStreamReader(
          errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]), CHARSET_UTF8);
      } else {
        reader = new InputStreamReader(
          urlConnection.getInputStream(), CHARSET_UTF8);
      }

      char[] buff = new char[1024];
      int length = 0;
      StringWriter bodyWriter = new StringWriter();
      // read returns -1 at end of stream, which ends the loop.
      while ((length = reader.read(buff)) > 0) {
        bodyWriter.write(buff, 0, length);
      }
      String body = bodyWriter.toString();
      if (responseCode != 200) {
        // Five codes map to their own exception with the response body as message; any other
        // non-200 code falls through to HttpUnknownException carrying the code and status text,
        // e.g. "response code:302 Found".
        switch (responseCode) {
        case 400:
          throw new HttpBadRequestException(body);

        case 401:
          throw new HttpUnauthorizedException(body);

        case 403:
          throw new HttpForbiddenException(body);

        case 404:
          throw new HttpNotFoundException(body);

        case 500:
          throw new HttpInternalErrorException(body);
        }

        String output = "response code:" + responseCode + " " + 
          urlConnection.getResponseMessage();
        throw new HttpUnknownException(output);
      }
      return body;
    } catch (Exception ex)
    {
      // Exceptions thrown inside the try, including the typed HTTP exceptions above, land here and
      // are rethrown unchanged.
      throw sneakyThrow(ex);
    } finally {
      // Runs on success and failure alike, after the body has already been copied into a string.
      if (urlConnection != null)
        urlConnection.disconnect();
    }
  } 

  public static String get(String url, InetSocketAddress address, Map<String, String> params)
  {
    // GET carries params in the query string, and request writes no body for it.
    return request(url, address, params, null, FORM_TYPE, METHOD_GET);
  }

  public static String postMultipart(String url, InetSocketAddress address, Map<String, String> params, Map<String, File> files)
  {
    // params become text parts and files become file parts, all in one multipart body.
    return request(url, address, params, files, MULTIPART_TYPE, METHOD_POST);
  }

  private static String request(String url, InetSocketAddress address, Map<String, String> params, Map<String, File> files, String connectionType, String methodType)
  {
    HttpURLConnection con = null;
    try {
      String newUrl = url;
      // Only GET puts params into the URL; for POST they go into the body below.
      if (METHOD_GET.equals(methodType)) {
        String query = buildQueryString(params);
        newUrl = url + query;
      }
      URL url1 = new URL(newUrl);
      if (address == null)
        con = (HttpURLConnection)url1.openConnection(Proxy.NO_PROXY);
      else {
        con = (HttpURLConnection)url1.openConnection(new Proxy(Proxy.Type.HTTP, address));
      }
      con.setConnectTimeout(TIMEOUT_MS);
      con.setReadTimeout(TIMEOUT_MS);

      con.setDoInput(true);
      // Output is enabled for every method, but the output stream is only requested for POST.
      con.setDoOutput(true);
      con.setUseCaches(false);

      con.setRequestMethod(methodType);
      con.setRequestProperty("Connection", "Keep-Alive");
      con.setRequestProperty("Pragma", "no-cache");
      con.setRequestProperty("Accept-Charset", CHARSET_UTF8);
      con.setRequestProperty("Content-Type", connectionType);

      // The body writer is chosen by comparing connectionType with the two constants; any other
      // type would send a POST with an empty body.
      if (METHOD_POST.equals(methodType)) {
        DataOutputStream writer = new DataOutputStream(con.getOutputStream());
        if (FORM_TYPE.equals(connectionType)) {
          writeFormBody(params, writer);
        }
        if (MULTIPART_TYPE.equals(connectionType)) {
          writeMultipartBody(params, files, writer);
        }
        writer.flush();
      }
      con.connect();
      int responseCode = con.getResponseCode();
      Reader reader;
      if (responseCode != 200) {
        // An error status may come with no body, and another 2xx has no error stream at all.
        InputStream errorStream = con.getErrorStream();
        reader = new InputStreamReader(
          errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]), CHARSET_UTF8);
      } else {
        reader = new InputStreamReader(con.getInputStream(), CHARSET_UTF8);
      }
      char[] buff = new char[1024];
      int length = 0;
      StringWriter bodyWriter = new StringWriter();
      while ((length = reader.read(buff)) > 0) {
        bodyWriter.write(buff, 0, length);
      }
      String body = bodyWriter.toString();

      // Same mapping as in uploadFile: five codes get their own exception with the body, and the
      // rest become HttpUnknownException.
      if (responseCode != 200) {
        switch (responseCode) {
        case 400:
          throw new HttpBadRequestException(body);
        case 401:
          throw new HttpUnauthorizedException(body);
        case 403:
          throw new HttpForbiddenException(body);
        case 404:
          throw new HttpNotFoundException(body);
        case 500:
          throw new HttpInternalErrorException(body);
        }

        String output = "response code:" + responseCode + " " + 
          con.getResponseMessage();
        throw new HttpUnknownException(output);
      }
      return body;
    }
    catch (Exception exception) {
      throw sneakyThrow(exception);
    } finally {
      if (con != null)
        con.disconnect();
    }
  }

  private static String buildQueryString(Map<String, String> params)
  {
    try
    {
      // For example {a=1, b=x y} gives "?a=1&b=x+y", since URLEncoder turns spaces into '+'; a
      // null or empty map gives "", leaving the URL unchanged. Pairs follow the map's iteration
      // order, and a null value makes URLEncoder throw NullPointerException.
      StringBuffer query = new StringBuffer();
      if (params != null) {
        boolean first = true;
        for (String key : params.keySet()) {
          if (first) {
            query.append("?");
            first = false;
          } else {
            query.append("&");
          }

          query.append(URLEncoder.encode(key, CHARSET_UTF8));
          query.append("=");
          query.append(URLEncoder.encode(params.get(key), CHARSET_UTF8));
        }
      }
      return query.toString();
    }
    catch (Exception e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * Each full group of three input bytes becomes four table entries; a final group of two or one
   * bytes becomes three or two entries followed by one or two bytes of value 61, so the output
   * length is always a multiple of four.
   */
  public static String base64Encode(byte[] data)
  {
    int outIndex = 0;
    byte[] encoded;
    int outLength;
    // Four output bytes per started group of three: 5 input bytes give (5/3+1)*4 = 8, and an empty
    // array gives an empty string.
    if (data.length % 3 == 0)
      outLength = data.length / 3 * 4;
    else
      outLength = (data.length / 3 + 1) * 4;
    encoded = new byte[outLength];
    int inIndex = 0;
    while (inIndex < data.length)
    {
      int remaining = data.length - inIndex;
      if (remaining > 2)
      {
        // Example: bytes 1, 2, 3 give triple 0x010203 = 66051, whose six-bit groups are 0, 16, 8
        // and 3.
        int triple = bytesToInt(new byte[] { data[inIndex], 
          data[(inIndex + 1)], data[(inIndex + 2)] });
        encoded[(outIndex++)] = BASE64_ALPHABET[(triple >> 18 & SIX_BIT_MASK)];
        encoded[(outIndex++)] = BASE64_ALPHABET[(triple >> 12 & SIX_BIT_MASK)];
        encoded[(outIndex++)] = BASE64_ALPHABET[(triple >> 6 & SIX_BIT_MASK)];
        encoded[(outIndex++)] = BASE64_ALPHABET[(triple & SIX_BIT_MASK)];
      }
      else
      {
        if (remaining == 2)
        {
          int pair = bytesToInt(new byte[] { data[inIndex], 
            data[(inIndex + 1)] });
          // The 16 bits split as 6 + 6 + 4; the last 4 bits shift left by 2 so they fill a six-bit
          // index with two zero bits.
          encoded[(outIndex++)] = BASE64_ALPHABET[(pair >> 10 & SIX_BIT_MASK)];
          encoded[(outIndex++)] = BASE64_ALPHABET[(pair >> 4 & SIX_BIT_MASK)];
          encoded[(outIndex++)] = BASE64_ALPHABET[(pair << 2 & SIX_BIT_MASK)];
          encoded[(outIndex++)] = 61;
        }
        else
        {
          int single = bytesToInt(new byte[] { data[inIndex] });
          // The 8 bits split as 6 + 2; the low 2 bits shift left by 4 to fill a six-bit index.
          encoded[(outIndex++)] = BASE64_ALPHABET[(single >> 2 & SIX_BIT_MASK)];
          encoded[(outIndex++)] = BASE64_ALPHABET[(single << 4 & SIX_BIT_MASK)];
          encoded[(outIndex++)] = 61;
          encoded[(outIndex++)] = 61;
        }
      }
      // After a partial final group this steps past the end and ends the loop.
      inIndex += 3;
    }
    return new String(encoded);
  }

  private static void writeTextPart(DataOutputStream writer, String key, String value)
    throws IOException
  {
    writer.writeBytes("--******\r\n");
    // writeBytes keeps only the low byte of each char, so key must be ASCII to arrive intact,
    // while the value below is sent as UTF-8.
    writer.writeBytes("Content-Disposition: form-data; name=\"" + key + '"' + "\r\n");
    writer.writeBytes("\r\n");

    byte[] bytes = value.getBytes(CHARSET_UTF8);
    writer.write(bytes, 0, bytes.length);
    writer.writeBytes("\r\n");
  }

  private static void writeFilePart(DataOutputStream writer, String key, String fileName, File file)
    throws IOException
  {
    writer.writeBytes("--******\r\n");
    writer.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + '"' + "\r\n");
    // The Content-Type comes from the file's own name, not from fileName, so a part named "x.png"
    // holding file "data.bin" is sent as application/octet-stream.
    writer.writeBytes("Content-Type: " + getMimeType(file.getName()) + "\r\n");
    writer.writeBytes("Transfer-Encoding: binary\r\n");
    writer.writeBytes("\r\n");

    FileInputStream fis = null;
    try {
      // The file streams in 1 KB chunks straight into the request body; finally closes it even
      // when a read or write fails, and the exception then reaches the caller's catch.
      fis = new FileInputStream(file);
      byte[] buff = new byte[1024];
      int length = 0;
      while ((length = fis.read(buff)) > 0)
        writer.write(buff, 0, length);
    }
    finally {
      if (fis != null)
        fis.close();
    }
    // Line end after the content, before the next boundary or the closing line.
    writer.writeBytes("\r\n");
  }

  /**
   * Copies the file's raw bytes with no part headers; a null file writes nothing.
   */
  private static void writeFile(File file, DataOutputStream writer)
  {
    try
    {
      if (file != null) {
        FileInputStream fis = null;
        try {
          fis = new FileInputStream(file);
          byte[] buff = new byte[1024];
          int length = 0;
          while ((length = fis.read(buff)) > 0)
            writer.write(buff, 0, length);
        }
        finally {
          if (fis != null)
            fis.close();
        }
      }
    }
    catch (Exception e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * Writes key=value pairs joined by '&' with no leading '?', e.g. {a=1, b=2} gives "a=1&b=2"; a
   * null map leaves the body empty.
   */
  private static void writeFormBody(Map<String, String> params, DataOutputStream writer)
  {
    try
    {
      if (params != null) {
        boolean first = true;
        for (String key : params.keySet()) {
          if (first)
            first = false;
          else {
            writer.writeBytes("&");
          }
          String output = URLEncoder.encode(key, CHARSET_UTF8) + "=" + URLEncoder.encode(params.get(key), CHARSET_UTF8);
          writer.writeBytes(output);
        }
      }
    }
    catch (Exception e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * Text parts always come before file parts, and the closing boundary is written once at the end,
   * even when both maps are null.
   */
  private static void writeMultipartBody(Map<String, String> params, Map<String, File> files, DataOutputStream writer)
  {
    try
    {
      if (params != null) {
        for (String key : params.keySet()) {
          writeTextPart(writer, key, params.get(key));
        }
      }
      if (files != null) {
        for (String key : files.keySet()) {
          // Each file part takes its file name from File.getName(), which drops the directory
          // path.
          writeFilePart(writer, key, files.get(key).getName(), files.get(key));
        }
      }
      writer.writeBytes("--******" + "--" + "\r\n");
    }
    catch (Exception e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * Packs the bytes big-endian into an int, reading each as unsigned: bytes -1, 0 give 255*256 + 0
   * = 65280. Three bytes at most, which is all base64Encode passes, stay clear of the sign bit.
   */
  private static int bytesToInt(byte[] bytes)
  {
    int value = 0;
    int length = bytes.length;
    for (int index = 0; index < length; index++) {
      int unsigned = bytes[index];
      if (unsigned < 0)
        unsigned += 256;
      value = (value << 8) + unsigned;
    }
    return value;
  }

  public static String post(String url, InetSocketAddress address, Map<String, String> params)
  {
    // Sends params as a URL-encoded form body.
    return request(url, address, params, null, FORM_TYPE, METHOD_POST);
  }

  // Rethrows the given exception unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The unchecked cast is erased at runtime, so nothing is checked and the original throwable is
    // thrown; the RuntimeException return type only lets callers write throw sneakyThrow(e) so the
    // compiler sees that branch end.
    throw (T)thrown;
  }
}
