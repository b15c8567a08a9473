/*
 * Sends HTTP GET and POST requests over HttpURLConnection and returns the response body as a
 * string. The public get, post and postMultipart methods all go through request. For GET, request
 * appends a query string; for POST, it writes either a URL-encoded body or a multipart body.
 * uploadFile builds its own request with a single multipart part. Both paths read the body from
 * the input stream on 200 and from the error stream otherwise, then map 400, 401, 403, 404 and 500
 * to dedicated exceptions and any other non-200 code to HttpUnknownException. Checked exceptions
 * leave unchanged through sneakyThrow, and base64Encode is a separate standard Base64 encoder.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Every member is static, and each call opens and disconnects its own HttpURLConnection, so calls
 * keep no connection between them.
 */
public class HttpRequestUtil {

	private static final String CHARSET = "UTF-8";
	private static final String CRLF = "\r\n";
	private static final String BOUNDARY_PREFIX = "--";
	private static final String BOUNDARY = "******";
	/**
	 * The Content-Type header must carry the same boundary that the part writers use: each part
	 * opens with "--" + BOUNDARY + CRLF, and the body closes with "--" + BOUNDARY + "--" + CRLF.
	 * request picks the multipart writer by comparing against this exact string.
	 */
	private static final String CONTENT_TYPE_MULTIPART = "multipart/form-data;"
			+ "boundary=" + BOUNDARY;
	private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

	private static final String METHOD_POST = "POST";
	private static final String METHOD_GET = "GET";

	/**
	 * 20000 ms is 20 seconds. It is the read timeout in uploadFile and both the connect and read
	 * timeout in request.
	 */
	private static final int TIMEOUT_MS = 20000;

	/**
	 * Matches only the text after the last dot, ignoring case. So "a.tar.PNG" gives "image/png".
	 * Any other extension, or a name with no dot, gives application/octet-stream.
	 */
	private static String guessMimeType(String fileName) {
		String mimeType = "application/octet-stream";
		int lastDotIndex = fileName.lastIndexOf(".");
		if (lastDotIndex != -1) {
			// A name ending in a dot gives an empty extension, so the octet-stream default stays.
			String extension = fileName.substring(lastDotIndex + 1);
			if ("jpg".equalsIgnoreCase(extension)
					|| "jpeg".equalsIgnoreCase(extension)) {
				mimeType = "image/jpeg";
			} else if ("png".equalsIgnoreCase(extension)) {
				mimeType = "image/png";
			}
		}
		return mimeType;
	}

	/**
	 * 实现文件上传
	 * 
	 * @param actionUrl
	 * @param proxy
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws HttpUnknownException
	 * @throws HttpUnauthorizedException
	 * @throws HttpInternalErrorException
	 * @throws HttpForbiddenException
	 * @throws HttpNotFoundException
	 * @throws HttpBadRequestException
	 */
	@SuppressWarnings("resource")
	public static String uploadFile(String actionUrl, InetSocketAddress proxy,
			String name, String filename, File file) {
		// Sends the file as the one part of a multipart body, named name and carrying filename. A
		// null proxy means Proxy.NO_PROXY, which skips any JVM-wide proxy settings.
		HttpURLConnection con = null;
		try {
			URL url = new URL(actionUrl);
			if (proxy == null) {
				con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			} else {
				con = (HttpURLConnection) url.openConnection(new Proxy(
						Proxy.Type.HTTP, proxy));
			}
			con.setReadTimeout(TIMEOUT_MS);
			// 设置传送的method=POST
			con.setDoInput(true);
			// Output must be enabled before getOutputStream is called, or that call throws.
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(METHOD_POST);
			// 设置通用属性
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Pragma", "no-cache");
			con.setRequestProperty("Accept-Charset", CHARSET);
			con.setRequestProperty("Content-Type", CONTENT_TYPE_MULTIPART);

			// getOutputStream opens the connection, so the method and every header must already be
			// set at this point.
			DataOutputStream outputStream = new DataOutputStream(
					con.getOutputStream());
			writeFilePart(outputStream, name, filename, file);
			// The closing delimiter has "--" on both sides of the boundary and ends the body after
			// its only part.
			outputStream.writeBytes(BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX + CRLF);
			outputStream.flush();

			con.connect();
			// The status is read first: getInputStream() throws on error codes
			int responseCode = con.getResponseCode();
			String result = null;
			InputStreamReader inputStream = null;
			if (responseCode != HttpURLConnection.HTTP_OK) {
				// An error response may have no body; then inputStream stays null and result
				// becomes the empty string.
				if (con.getErrorStream() != null) {
					inputStream = new InputStreamReader(con.getErrorStream(),
							CHARSET);
				}
			} else {
				inputStream = new InputStreamReader(con.getInputStream(),
						CHARSET);
			}

			char[] buff = new char[1024];
			int length = 0;
			StringWriter writer = new StringWriter();
			if (inputStream != null) {
				// read returns -1 at end of stream, so the loop stops on the first non-positive
				// count.
				while ((length = inputStream.read(buff)) > 0) {
					writer.write(buff, 0, length);
				}
			}
			// The body is collected before the status check so that a server's error text becomes
			// the message of the exception thrown below.
			result = writer.toString();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				switch (responseCode) {
				case HttpURLConnection.HTTP_BAD_REQUEST:
					throw new HttpBadRequestException(result);
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					throw new HttpUnauthorizedException(result);
				case HttpURLConnection.HTTP_FORBIDDEN:
					throw new HttpForbiddenException(result);
				case HttpURLConnection.HTTP_NOT_FOUND:
					throw new HttpNotFoundException(result);
				case HttpURLConnection.HTTP_INTERNAL_ERROR:
					throw new HttpInternalErrorException(result);
				default:
					// Unlisted codes, for example 302 or 503, report the status line instead of
					// the body.
					throw new HttpUnknownException("response code:"
							+ responseCode + " " + con.getResponseMessage());
				}
			}
			return result;
		} catch (Throwable t) {
			// IOExceptions and the Http exceptions thrown above both leave with their own type,
			// undeclared.
			throw sneakyThrow(t);
		} finally {
			if (con != null) {
				// Runs on success and on failure; by then the response has been read fully into a
				// string.
				con.disconnect();
			}
		}
	}

	/**
	 * HttpURLConnection GET
	 * 
	 * @param actionUrl
	 * @return
	 * @throws IOException
	 * @throws HttpUnknownException
	 * @throws HttpUnauthorizedException
	 * @throws HttpInternalErrorException
	 * @throws HttpForbiddenException
	 * @throws HttpNotFoundException
	 * @throws HttpBadRequestException
	 */
	public static String get(String actionUrl, InetSocketAddress proxy,
			Map paramMap) {
		// For GET, params become the query string, and contentType is used only as the
		// Content-Type header.
		return request(actionUrl, proxy, paramMap, null, CONTENT_TYPE_FORM,
				METHOD_GET);
	}

	/**
	 * multipart/form-data POST
	 * 
	 * @param actionUrl
	 * @param proxy
	 * @param params
	 * @param files
	 * @return
	 * @throws IOException
	 * @throws HttpUnknownException
	 * @throws HttpUnauthorizedException
	 * @throws HttpInternalErrorException
	 * @throws HttpForbiddenException
	 * @throws HttpNotFoundException
	 * @throws HttpBadRequestException
	 */
	public static String postMultipart(String actionUrl,
			InetSocketAddress proxy, Map params, Map files) {
		// files maps field names to File objects; each File is sent as a part whose filename is
		// the file's own name.
		return request(actionUrl, proxy, params, files,
				CONTENT_TYPE_MULTIPART, METHOD_POST);
	}

	/**
	 * application/x-www-form-urlencoded POST
	 * 
	 * @param actionUrl
	 * @param proxy
	 * @param params
	 * @return
	 * @throws IOException
	 * @throws HttpUnknownException
	 * @throws HttpUnauthorizedException
	 * @throws HttpInternalErrorException
	 * @throws HttpForbiddenException
	 * @throws HttpNotFoundException
	 * @throws HttpBadRequestException
	 */
	public static String post(String actionUrl, InetSocketAddress proxy,
			Map params) {
		// Keys and values of params are cast to String when the body is written, so any other type
		// fails with ClassCastException.
		return request(actionUrl, proxy, params, null, CONTENT_TYPE_FORM,
				METHOD_POST);
	}

	/**
	 * HttpURLConnection requester
	 * 
	 * @param actionUrl
	 * @param proxy
	 * @param params
	 * @param files
	 * @param contentType
	 * @param method
	 *            POST or GET
	 * @return
	 * @throws IOException
	 * @throws HttpUnknownException
	 * @throws HttpUnauthorizedException
	 * @throws HttpInternalErrorException
	 * @throws HttpForbiddenException
	 * @throws HttpNotFoundException
	 * @throws HttpBadRequestException
	 */
	@SuppressWarnings("resource")
	private static String request(String actionUrl, InetSocketAddress proxy,
			Map params, Map files, String contentType, String method) {
		HttpURLConnection con = null;
		try {

			if (METHOD_GET.equals(method)) {
				actionUrl += buildQueryString(params);
			}

			URL url = new URL(actionUrl);
			if (proxy == null) {
				con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			} else {
				con = (HttpURLConnection) url.openConnection(new Proxy(
						Proxy.Type.HTTP, proxy));
			}

			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod(method);
			// 设置通用属性
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Pragma", "no-cache");
			con.setRequestProperty("Accept-Charset", CHARSET);
			con.setRequestProperty("Content-Type", contentType);

			// Only POST writes a body; a GET sends its data in the URL built above.
			if (METHOD_POST.equals(method)) {
				DataOutputStream outputStream = new DataOutputStream(
						con.getOutputStream());
				// contentType is matched by exact string, so any value other than the two
				// constants sends a POST with an empty body.
				if (CONTENT_TYPE_FORM.equals(contentType)) {
					writeFormUrlEncoded(params, outputStream);
				} else if (CONTENT_TYPE_MULTIPART.equals(contentType)) {
					writeMultipartBody(params, files, outputStream);
				}
				outputStream.flush();
			}
			con.connect();
			// The status is read first: getInputStream() throws on error codes
			int responseCode = con.getResponseCode();
			InputStreamReader inputStream = null;
			if (responseCode != HttpURLConnection.HTTP_OK) {
				if (con.getErrorStream() != null) {
					inputStream = new InputStreamReader(con.getErrorStream(),
							CHARSET);
				}
			} else {
				inputStream = new InputStreamReader(con.getInputStream(),
						CHARSET);
			}

			char[] buff = new char[1024];
			int length = 0;
			StringWriter writer = new StringWriter();
			if (inputStream != null) {
				while ((length = inputStream.read(buff)) > 0) {
					writer.write(buff, 0, length);
				}
			}
			String result = writer.toString();
			// This check uses the same mapping as uploadFile, so callers see the same exception
			// types from both paths.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				switch (responseCode) {
				case HttpURLConnection.HTTP_BAD_REQUEST:
					throw new HttpBadRequestException(result);
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					throw new HttpUnauthorizedException(result);
				case HttpURLConnection.HTTP_FORBIDDEN:
					throw new HttpForbiddenException(result);
				case HttpURLConnection.HTTP_NOT_FOUND:
					throw new HttpNotFoundException(result);
				case HttpURLConnection.HTTP_INTERNAL_ERROR:
					throw new HttpInternalErrorException(result);
				default:
					throw new HttpUnknownException("response code:"
							+ responseCode + " " + con.getResponseMessage());
				}
			}
			return result;
		} catch (Throwable t) {
			// Besides the Http exceptions, this also passes on a MalformedURLException from new
			// URL and timeouts from the connection, all undeclared.
			throw sneakyThrow(t);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Returns "" for null or empty params. Otherwise it writes '?', then key=value pairs joined by
	 * '&' in the map's iteration order, both sides URL-encoded in UTF-8. For example, {a=1, b=x y}
	 * gives ?a=1&b=x+y.
	 */
	private static String buildQueryString(Map params) {
		try {
			StringBuffer queryString = new StringBuffer();
			if (params != null) {
				boolean first = true;
				for (Iterator i = params.keySet().iterator(); i.hasNext();) {
					String key = (String) i.next();
					if (first) {
						queryString.append("?");
						first = false;
					} else {
						queryString.append("&");
					}
					queryString.append(URLEncoder.encode(key, CHARSET));
					queryString.append("=");
					queryString.append(URLEncoder.encode((String) params.get(key),
							CHARSET));
				}
			}
			return queryString.toString();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	
	/**
	 * Index i holds the character for the 6-bit value i, from 0 to 63.
	 */
	private static byte[] BASE64_ALPHABET = new byte[] { 'A', 'B', 'C', 'D',
		'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
		'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
		'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
		'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3',
		'4', '5', '6', '7', '8', '9', '+', '/' };
	private static final int BASE64_MASK = 63;
	
	/**
	 * Produces padded Base64 with no line breaks, using 4 * ceil(n / 3) characters for n input
	 * bytes.
	 */
	public static String base64Encode(byte[] src){
		byte[] dst;
		// For example, 6 bytes give 8 characters, and 4 bytes give (4 / 3 + 1) * 4 = 8, with the
		// last four covering one byte plus padding.
		if (src.length % 3 == 0) {
			dst = new byte[(src.length / 3) * 4];
		} else {
			dst = new byte[(src.length / 3 + 1) * 4];
		}
		byte[] block = new byte[3];
		int n = 0, p = 0, l = 0;
		for (int i = 0; i < src.length; i = i + 3) {
			// l is the number of bytes left, so only the final block can have l of 1 or 2; its
			// missing bytes are zero-filled.
			l = src.length - i;
			block[0] = src[i];
			block[1] = l > 1 ? src[i + 1] : 0;
			block[2] = l > 2 ? src[i + 2] : 0;
			// Packs the three bytes big-endian into 24 bits; bits 18-23, 12-17, 6-11 and 0-5 each
			// pick one character. For example, "Man" (77, 97, 110) gives groups 19, 22, 5 and 46,
			// which is "TWFu".
			n=bytesToInt(block);
			dst[p++] = BASE64_ALPHABET[n >> 18 & BASE64_MASK];
			dst[p++] = BASE64_ALPHABET[n >> 12 & BASE64_MASK];
			// Output characters that come only from zero-fill become '='. A lone "M" gives groups
			// 19 and 16, so "TQ==".
			dst[p++] = l > 1 ? BASE64_ALPHABET[n >> 6 & BASE64_MASK] : (byte) '=';
			dst[p++] = l > 2 ? BASE64_ALPHABET[n & BASE64_MASK] : (byte) '=';
		}
		return new String(dst);
		
	}

	/**
	 * Writes one text part: the opening boundary, a Content-Disposition line, a blank line, the
	 * value as UTF-8, then CRLF. writeBytes keeps only the low byte of each char, so name is sent
	 * correctly only when it is ASCII.
	 */
	private static void writeFormField(DataOutputStream dos, String name,
			String value) throws IOException {
		dos.writeBytes(BOUNDARY_PREFIX + BOUNDARY + CRLF);
		dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\""
				+ CRLF);
		dos.writeBytes(CRLF);
		byte[] bytes = value.getBytes(CHARSET);
		dos.write(bytes, 0, bytes.length);
		dos.writeBytes(CRLF);
	}

	/**
	 * Like writeFormField, but the header also carries a filename, and the part's Content-Type
	 * comes from guessMimeType on the file's real name, not on filename. The raw bytes are copied
	 * in 1024-byte chunks, and the input stream is closed in finally even if copying fails.
	 */
	private static void writeFilePart(DataOutputStream dos, String name,
			String filename, File file) throws IOException {
		dos.writeBytes(BOUNDARY_PREFIX + BOUNDARY + CRLF);
		dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\";"
				+ " filename=\"" + filename + "\"" + CRLF);
		dos.writeBytes("Content-Type: " + guessMimeType(file.getName()) + CRLF);
		dos.writeBytes("Transfer-Encoding: binary" + CRLF);
		dos.writeBytes(CRLF);
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int bytes = 0;
			byte[] bufferOut = new byte[1024];
			while ((bytes = in.read(bufferOut)) > 0) {
				dos.write(bufferOut, 0, bytes);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		// This CRLF ends the file data; the next boundary line, or the closing delimiter, follows
		// directly.
		dos.writeBytes(CRLF);
	}

	private static void writeFile(File file,
			DataOutputStream outputStream) {
		FileInputStream fis = null;
		try {
			if (file != null) {

				try {
					fis = new FileInputStream(file);
					int b;
					byte[] buffer = new byte[1024];
					while ((b = fis.read(buffer)) > 0) {
						outputStream.write(buffer, 0, b);
					}
				} finally {
					if (fis != null) {
						fis.close();
					}
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}


	/**
	 * Writes the same key=value&... text as buildQueryString, but without a leading '?'.
	 * URL-encoded text is pure ASCII, so writeBytes loses nothing.
	 */
	private static void writeFormUrlEncoded(Map params,
			DataOutputStream outputStream) {
		try {
			if (params != null) {
				boolean first = true;
				for (Iterator i = params.keySet().iterator(); i.hasNext();) {
					String key = (String) i.next();
					if (first) {
						first = false;
					} else {
						outputStream.writeBytes("&");
					}
					StringBuffer buffer = new StringBuffer();
					buffer.append(URLEncoder.encode(key, CHARSET));
					buffer.append("=");
					buffer.append(URLEncoder.encode((String) params.get(key),
							CHARSET));
					outputStream.writeBytes(buffer.toString());
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	private static void writeMultipartBody(Map params, Map files,
			DataOutputStream outputStream) {
		try {
			// All text fields go before any file part; within each map the order is its iteration
			// order.
			if (params != null) {
				for (Iterator i = params.keySet().iterator(); i.hasNext();) {
					String key = (String) i.next();
					writeFormField(outputStream, key, (String) params.get(key));
				}
			}
			if (files != null) {
				for (Iterator i = files.keySet().iterator(); i.hasNext();) {
					String key = (String) i.next();
					writeFilePart(outputStream, key, ((File) files.get(key))
							.getName(), (File) files.get(key));
				}
			}
			// Written even when both maps are null, so the body is then just the closing
			// delimiter.
			outputStream.writeBytes(BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX
					+ CRLF);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Joins the bytes big-endian into an int, reading each one as unsigned. For example, {0x01,
	 * 0xFF} gives (1 << 8) + 255 = 511. base64Encode always passes three bytes, so the result fits
	 * in 24 bits.
	 */
	private static int bytesToInt(byte... b) {
		int ret = 0;
		for (byte element : b) {
			int i = element;
			// Java bytes are signed, so adding 256 maps -1 to 255 and -128 to 128.
			if (i < 0) {
				i += 256;
			}
			ret = (ret << 8) + i;
		}
		return ret;
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
		// The RuntimeException return type exists only so callers can write "throw
		// sneakyThrow(t)"; the method never returns.
		throw (T) thrown;
	}

}
