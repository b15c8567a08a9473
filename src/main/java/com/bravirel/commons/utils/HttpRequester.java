package com.bravirel.commons.utils;

import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * Static entry points only. upload and postMultipart delegate to HttpRequestUtil, while get and
 * post delegate to HttpUtils.
 */
public class HttpRequester {
	private HttpRequester(){}

	/**
	 * 实现文件上传
	 * 
	 * @param name
	 * @param filename
	 * @param file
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
	public static String upload(String actionUrl, InetSocketAddress proxy,
			String name, String filename, File file) {

		// uploadFile sends the file as one multipart part named name, with filename as its file name.
		return HttpRequestUtil.uploadFile(actionUrl, proxy, name, filename, file);

	}

	/**
	 * GET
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
			Map paramMap) throws HttpBadRequestException,
			HttpForbiddenException, HttpInternalErrorException,
			HttpNotFoundException, HttpUnauthorizedException,
			HttpUnknownException, IOException {

		// Unlike upload and postMultipart, get and post declare their checked exceptions, so the
		// compiler makes callers handle them.
		return HttpUtils.get(actionUrl, proxy, null, null, paramMap);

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
		// Declares nothing, but HttpRequestUtil rethrows IOException and the HTTP exceptions
		// unchecked. A caller can only catch them through a broader type such as Exception.
		return HttpRequestUtil.postMultipart(actionUrl, proxy, params, files);
	}

	/**
	 * POST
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
			Map params) throws HttpBadRequestException, HttpForbiddenException,
			HttpInternalErrorException, HttpNotFoundException,
			HttpUnauthorizedException, HttpUnknownException, IOException {
		
		return HttpUtils.post(actionUrl, proxy, null, null, params);
	}

}
