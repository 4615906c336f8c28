/*
 * Adapts the library's JSON response callbacks to one ApiCallback per request. Each failure
 * overload reports an ApiResponse built from the status code and the throwable's message, so
 * isSuccess is false. A JSON object success wraps the whole reply in an ApiResponse, then stores
 * any uuid found in its "data" object through DeviceInfo. A null callback suppresses all
 * reporting.
 */
package com.dalvevia.guanguan.api;

import com.dalvevia.guanguan.util.DeviceInfo;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ApiResponseHandler extends JsonHttpResponseHandler {

	final ApiCallback callback;

	ApiResponseHandler(ApiCallback callback) {

		super();

		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);

		if (this.callback != null) {
			ApiResponse apiResponse = new ApiResponse(statusCode,
					throwable.getMessage());

			this.callback.onAPIRequestComplete(apiResponse);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		if (this.callback != null) {
			ApiResponse apiResponse = new ApiResponse(statusCode,
					throwable.getMessage());

			this.callback.onAPIRequestComplete(apiResponse);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		if (this.callback != null) {
			ApiResponse apiResponse = new ApiResponse(statusCode,
					throwable.getMessage());

			this.callback.onAPIRequestComplete(apiResponse);
		}
	}

	/*
	 * 请求成功后的回调
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		super.onSuccess(statusCode, headers, response);

		if (this.callback != null) {
			ApiResponse apiResponse = new ApiResponse(response);
			this.callback.onAPIRequestComplete(apiResponse);

			// This runs after the callback, so the callback sees the reply before the uuid is
			// stored. A missing data object or uuid key throws and is caught here, leaving the
			// saved uuid unchanged.
			try {
				// 更新uuid
				DeviceInfo.saveUuid(apiResponse.jsonObject.getString("uuid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
