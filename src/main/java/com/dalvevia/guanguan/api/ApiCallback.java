package com.dalvevia.guanguan.api;

/** 支持 {@link ApiResponse} 格式的 API 请求回调接口. */

public interface ApiCallback {
	
	public void onAPIRequestComplete(
			ApiResponse results);

}
