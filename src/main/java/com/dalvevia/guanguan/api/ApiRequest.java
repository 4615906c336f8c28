/*
 * Holds one request's base url, endpoint path, parameter map and optional upload bytes. getFullUrl
 * joins the base and the path with "/", or returns "" when either is empty.
 */
package com.dalvevia.guanguan.api;

import android.text.TextUtils;

import java.util.Map;

public class ApiRequest {
	public String url = null;
	public String path = null;
	public Map params = null;
	
	public byte[] data;
	
	public ApiRequest(String url, String path, Map params) {
		this.url = url;
		this.path = path;
		this.params = params;
	}
	
	public String getFullUrl() {
		
		String fullUrl = "";
		
		if(!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.path))
		{
			fullUrl = this.url + "/" + this.path;
		}
		
		return fullUrl;
	}

}
