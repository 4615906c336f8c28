/*
 * Turns a server reply into a status code, a message, a success flag and the "data" object. The
 * failure constructor always sets isSuccess to false. The JSON constructor reads each field in its
 * own try, so a missing field keeps its default while the others are still read.
 */
package com.dalvevia.guanguan.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
	
	
	public ApiResponse(int statusCode, String errorMessage) {
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
		this.isSuccess = false;
	}
	
	public ApiResponse(JSONObject response) {
		try {
			this.jsonObject = response.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			this.statusCode = response.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		try {
			this.errorMessage = response.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A missing "status" leaves statusCode at 0, so isSuccess is false.
		this.isSuccess = this.statusCode == 200;
	}
	
	
	@Override
	public String toString() {
		return "APIResponse:{statusCode:"+this.statusCode+", errorMessage:" + this.errorMessage + ", isSuccess:" + this.isSuccess + ", jsonObject" + this.jsonObject+"}";
	}
	public int statusCode;
	public String errorMessage;
	public boolean isSuccess;
	public JSONObject jsonObject;
}
