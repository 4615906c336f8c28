/*
 * Builds and sends the app's API requests through one shared AsyncHttpClient. Each public endpoint
 * method packs its arguments into a HashMap, usually nesting fields under a "data" map, and wraps
 * it with a base url and path in an ApiRequest. It then hands that request to post, which merges
 * the arguments with session, device and location fields from buildParams. post also attaches
 * image bytes as a file part when the request carries them, and registers an ApiResponseHandler so
 * the caller's ApiCallback later receives an ApiResponse. Public methods return right after
 * queuing the request; results arrive only through the callback.
 */
package com.dalvevia.guanguan.api;

import android.text.TextUtils;

import com.dalvevia.guanguan.location.LocationHelper;
import com.dalvevia.guanguan.util.DeviceInfo;
import com.dalvevia.guanguan.util.UserSession;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApiClient {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same client.
	 */
	private static ApiClient instance = new ApiClient();
	/**
	 * The one HTTP client that every call to post goes through; it is assigned once, in the
	 * private constructor.
	 */
	private AsyncHttpClient client = null;

	private ApiClient() {
		client = new AsyncHttpClient();
	}

	/**
	 * Returns the eagerly created shared instance, so no lazy initialization or locking is
	 * involved.
	 */
	public static ApiClient getInstance() {
		return instance;
	}

	/**
	 * Turns an endpoint's argument map into RequestParams and appends the fields sent with every
	 * request. Caller entries go first, then token, client, device fields, optional location and
	 * channel. A null map is allowed (getHeader and similar endpoints pass null) and still yields
	 * all the common fields. Keys are cast to String, so a map with a non-String key throws
	 * ClassCastException. When the session has a token, it is added under the same "token" key
	 * that some callers also fill.
	 */
	private RequestParams buildParams(Map params) {

		RequestParams requestParams = new RequestParams();

		if (params != null) {
			Iterator iterator = params.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				Object val = params.get(key);
				// Values go in as given, so nested maps, lists and String arrays reach
				// RequestParams unchanged; addParam drops null values.
				addParam(requestParams, key, val);
			} // while
		} // if

		// add token
		addParam(requestParams, "token", UserSession.getInstance()
				.getToken());

		// add client info
		HashMap<String, Object> clientInfo = new HashMap<String, Object>();
		// The client map gets client_id and mobile only when the session has a nonzero client id
		// and a non-empty mobile; otherwise it stays empty.
		if (UserSession.getInstance()
				.getClientId() != 0
				&& !TextUtils.isEmpty(UserSession.getInstance()
						.getMobile())) {
			clientInfo.put("client_id", String.valueOf(UserSession.getInstance()
					.getClientId()));
			clientInfo.put("mobile", UserSession.getInstance()
					.getMobile());
		}
		// The client map is never null, so "client" is always added, even when empty; addParam
		// skips only null values.
		addParam(requestParams, "client", clientInfo);

		// 设备名称
		addParam(requestParams, "deviceName", DeviceInfo.getBuildUser());

		// IDFA
		addParam(requestParams, "idfa", DeviceInfo.getDeviceId());

		// IDFV
		addParam(requestParams, "idfv", DeviceInfo.getImei());

		// mac地址
		addParam(requestParams, "mac_address", DeviceInfo.getArpMacAddress());

		// IP地址
		addParam(requestParams, "ip", DeviceInfo.getIpAddress());

		// 设备操作系统, 如android、ios
		addParam(requestParams, "deviceOS", DeviceInfo.getPlatform());

		// 设备操作系统版本号, 如4.2.1、6.0.2
		addParam(requestParams, "deviceOSVersion", DeviceInfo.getOsVersion());

		// 应用版本
		addParam(requestParams, "appVersion", DeviceInfo.getAppVersionName());

		// Each device field here goes through addParam, so a getter that returns null leaves its
		// key out of the request rather than sending it empty.
		addParam(requestParams, "appLanguage", DeviceInfo.getLanguage());

		// 设备talken(deviceId)
		addParam(requestParams, "deviceToken", DeviceInfo.getPhoneId());

		// uuid
		addParam(requestParams, "uuid", DeviceInfo.getSavedUuid());

		// device_brand
		addParam(requestParams, "device_brand", DeviceInfo.getModel());

		// location, only when known
		if (LocationHelper.getInstance()
				.getLongitude() != 0.000000f
				|| LocationHelper.getInstance()
						.getLatitude() != 0.000000f) {
			// Location is sent when either coordinate is nonzero. For example, longitude 116.4
			// with latitude 0 still sends both values, while exactly (0, 0) sends neither.
			addParam(requestParams, "longitude", LocationHelper.getInstance()
					.getLongitude());
			addParam(requestParams, "latitude", LocationHelper.getInstance()
					.getLatitude());
		}

		// device_channel
		addParam(requestParams, "device_channel",
				DeviceInfo.getMetaData("UMENG_CHANNEL"));

		// A new RequestParams is built on every call, so concurrent requests never share parameter
		// state.
		return requestParams;
	}

	
	/**
	 * The single exit for every endpoint. It builds a new ApiResponseHandler per request so each
	 * reply reaches its own callback, then posts asynchronously to getFullUrl(). Requests with
	 * data set are sent with those bytes attached as a JPEG file part; all others send only form
	 * parameters.
	 */
	private void post(ApiRequest apiRequest, ApiCallback apiCallback) {
		ApiResponseHandler handler = new ApiResponseHandler(apiCallback);

		// Only alterIcon and uploadImage set data, so every other endpoint takes this branch.
		if (apiRequest.data == null) {
			client.post(apiRequest.getFullUrl(),
					buildParams(apiRequest.params), handler);
		} else {
			ByteArrayInputStream in = new ByteArrayInputStream(
					apiRequest.data);

			RequestParams params = buildParams(apiRequest.params);
			// The part name and filename are both "user_header" with content type image/jpeg, and
			// the final true lets the library close the stream after sending. The filename map
			// that the caller put under "data" is still sent as an ordinary parameter alongside
			// the file.
			params.put("user_header", in, "user_header", "image/jpeg", true);

			this.client.post(apiRequest.getFullUrl(), params, handler);
		}

	}

	/**
	 * Returns without adding anything when the holder is null, the key is empty or the value is
	 * null. This lets every optional field in buildParams be passed without its own null check.
	 * Empty strings and empty maps are not skipped.
	 */
	private void addParam(RequestParams requestParams, String key, Object val) {

		if (requestParams == null || TextUtils.isEmpty(key) || val == null) {
			return;
		}

		requestParams.put(key, val);
	}

	/**
	 * 我的优惠券
	 * 
	 * @param start
	 * @param count
	 * @param product_id
	 * @param studio_id
	 * @param type
	 * @param callback
	 */
	public void getCoupons(int start, int count, int product_id,
			int studio_id, int type, ApiCallback callback) {
		// The filters (type, product and studio ids) go inside the nested "data" map, while paging
		// values start and count sit at the top level. Ints are sent as decimal strings; for
		// example, 20 becomes "20".
		HashMap params = new HashMap();
		HashMap data = new HashMap();
		data.put("type", String.valueOf(type));
		data.put("product_id", String.valueOf(product_id));
		data.put("studio_id", String.valueOf(studio_id));
		params.put("data", data);
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example",
				"member/coupons/getCoupons", params), callback);
	}

	/**
	 * 获取平台内容列表
	 * 
	 * @param content_id
	 * @param start
	 * @param count
	 * @param callback
	 */
	public void getProductDetailList(int content_id, int start, int count,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();
		// Uses the same split as getCoupons: paging at the top level, content_id nested under
		// "data".
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));
		data.put("content_id", String.valueOf(content_id));
		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example",
				"app/platform/getDetailList", params), callback);
	}

	/**
	 * 首页刷新接口
	 * 
	 * @param start
	 * @param count
	 * @param callback
	 */
	public void freshIndex(int start, int count, ApiCallback callback) {
		HashMap params = new HashMap();
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example", "app/index/fresh",
				params), callback);
	}

	/**
	 * 提交订单
	 * 
	 * @param studio_id
	 * @param product_id
	 * @param product_color
	 * @param measure_id
	 * @param deliver_id
	 * @param deliver_name
	 * @param deliver_mobile
	 * @param coupon_ids
	 * @param callback
	 */
	public void confirmOrder(int studio_id, int product_id,
			String product_color, int measure_id, int deliver_id,
			String deliver_name, String deliver_mobile, String[] coupon_ids,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();
		data.put("studio_id", String.valueOf(studio_id));
		data.put("product_id", String.valueOf(product_id));
		data.put("product_color", product_color);
		data.put("measure_id", String.valueOf(measure_id));
		data.put("deliver_id", String.valueOf(deliver_id));
		// measure_type is always sent as "2", whatever arguments are passed.
		data.put("measure_type", String.valueOf(2));
		data.put("deliver_name", deliver_name);
		data.put("deliver_mobile", deliver_mobile);

		// coupon_ids is added as the String array itself, and only when non-null; without coupons
		// the key is absent rather than empty.
		if (coupon_ids != null) {
			data.put("coupon_ids", coupon_ids);
		}

		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example",
				"trade/orders/confirmOrder", params), callback);
	}

	/**
	 * 提交预约订单
	 * 
	 * @param studio_id
	 * @param product_id
	 * @param coupon_ids
	 * @param book_dates
	 * @param callback
	 */
	public void confirmBookOrder(int studio_id, int product_id,
			String[] coupon_ids, String[] book_dates, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();
		data.put("studio_id", String.valueOf(studio_id));
		data.put("product_id", String.valueOf(product_id));
		// book_date is put even when book_dates is null, unlike coupon_ids below, which is added
		// only when present.
		data.put("book_date", book_dates);

		if (coupon_ids != null) {
			data.put("coupon_ids", coupon_ids);
		}

		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example",
				"trade/orders/confirmBookOrder", params), callback);
	}

	/**
	 * 获取平台模块详情
	 * 
	 * @param content_id
	 * @param callback
	 */
	public void getProductDetail(int content_id, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("content_id", String.valueOf(content_id));

		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example",
				"app/platform/getDetail", params), callback);
	}

	/**
	 * 确认订单
	 * 
	 * @param order_id
	 * @param order_price
	 * @param order_amount
	 * @param coupon_ids
	 * @param callback
	 */
	public void verifyOrder(long order_id, float order_price,
			float order_amount, String[] coupon_ids, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();
		data.put("order_id", String.valueOf(order_id));
		// Floats go through String.valueOf, so 12.5f is sent as "12.5" and 100f as "100.0"; the
		// server receives that text as is.
		data.put("order_price", String.valueOf(order_price));
		data.put("order_amount", String.valueOf(order_amount));

		if (coupon_ids != null) {
			data.put("coupon_ids", coupon_ids);
		}

		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example",
				"trade/orders/verifyOrder", params), callback);
	}

	/**
	 * 支付结果
	 * 
	 * @param order_id
	 * @param pay_order_id
	 * @param order_amount
	 * @param order_price
	 * @param pay_type
	 * @param paid_status
	 * @param callback
	 */
	public void confirmPaied(long order_id, long pay_order_id,
			float order_amount, float order_price, int pay_type,
			int paid_status, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();
		data.put("order_id", String.valueOf(order_id));
		data.put("pay_order_id", String.valueOf(pay_order_id));
		data.put("pay_type", String.valueOf(pay_type));
		data.put("paid_status", String.valueOf(paid_status));
		// Price and amount follow the same float-to-text rule as verifyOrder.
		data.put("order_price", String.valueOf(order_price));
		data.put("order_amount", String.valueOf(order_amount));

		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example",
				"trade/orders/confirmPaied", params), callback);
	}

	/**
	 * 获取首页头部
	 * 
	 * @param callback
	 */
	public void getHeader(ApiCallback callback) {
		// A null map still produces a request carrying the token and device fields from
		// buildParams.
		post(new ApiRequest("https://www.shopfront.example", "app/index/header",
				null), callback);
	}

	/**
	 * 请求注册验证码
	 * 
	 * @param mobile
	 * @param callback
	 */
	public void checkRegisterVc(String mobile, ApiCallback callback) {
		HashMap params = new HashMap();
		// mobile goes at the top level, not under "data", as do all fields of the register, login
		// and password endpoints.
		params.put("mobile", mobile);

		post(new ApiRequest("https://www.shopfront.example",
				"member/register/checkVC", params), callback);
	}

	public void login(String mobile, String passwd, ApiCallback callback) {
		HashMap params = new HashMap();
		params.put("mobile", mobile);
		params.put("passwd", passwd);

		post(new ApiRequest("https://www.shopfront.example", "member/login", params),
				callback);
	}

	/**
	 * 核对验证码
	 * 
	 * @param mobile
	 * @param vcode
	 * @param token
	 * @param callback
	 */
	public void checkedRegisterVc(String mobile, String vcode, String token,
			ApiCallback callback) {
		HashMap params = new HashMap();
		params.put("mobile", mobile);
		params.put("vcode", vcode);
		// buildParams later adds the session token under this same "token" key whenever the
		// session has one.
		params.put("token", token);

		post(new ApiRequest("https://www.shopfront.example",
				"member/register/checkedVC", params), callback);
	}

	/**
	 * 修改密码
	 * 
	 * @param mobile
	 * @param passwd
	 * @param vcode
	 * @param token
	 * @param callback
	 */
	public void doChangePassword(String mobile, String passwd, String vcode,
			String token, ApiCallback callback) {
		HashMap params = new HashMap();
		params.put("mobile", mobile);
		params.put("vcode", vcode);
		params.put("token", token);
		params.put("passwd", passwd);

		post(new ApiRequest("https://www.shopfront.example",
				"member/changePasswd/doChangePasswd", params), callback);
	}

	/**
	 * 提交注册信息
	 * 
	 * @param realName
	 * @param mobile
	 * @param passwd
	 * @param vcode
	 * @param token
	 * @param callback
	 */
	public void addUserInfo(String realName, String mobile, String passwd,
			String vcode, String token, ApiCallback callback) {
		HashMap params = new HashMap();
		params.put("mobile", mobile);
		params.put("vcode", vcode);
		params.put("token", token);
		params.put("username", realName);
		params.put("passwd", passwd);

		post(new ApiRequest("https://www.shopfront.example",
				"member/register/addUserInfo", params), callback);
	}

	/**
	 * 获取工作室
	 * 
	 * @param callback
	 */
	public void getStudios(ArrayList<HashMap<String, Object>> settles,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		// The settles list is nested unchanged under "data".
		data.put("settles", settles);
		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example", "app/style/getStudios",
				params), callback);
	}

	/**
	 * 设置尺寸参数
	 * 
	 * @param callback
	 */
	public void setMeasures(List measures,
			ApiCallback callback) {
		HashMap params = new HashMap();

		// Unlike most endpoints, "data" here holds the caller's list itself rather than a map.
		params.put("data", measures);
		post(new ApiRequest("https://www.shopfront.example",
				"member/alterInfo/setMeasures", params), callback);
	}

	/**
	 * 上传参数
	 * 
	 * @param images
	 * @param content
	 * @param callback
	 */
	public void settleIndex(List<String> images, String content, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();
		
		// Only the image strings and the text are sent; no file bytes are attached, because data
		// stays unset.
		data.put("images", images);
		data.put("content", content);
		
		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example",
				"app/settle/index", params), callback);
	}

	/**
	 * 获取颜色模特等推荐风格列表
	 * 
	 * @param settles
	 * @param start
	 * @param count
	 * @param callback
	 */
	public void getRecommendList(Map<String, Object> settles, int start, int count,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		// With null settles, the request has no "data" key at all, only start and count.
		if (settles != null) {
			data.put("settles", settles);
			params.put("data", data);
		}

		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example",
				"app/recommend/getList", params), callback);
	}

	/**
	 * 修改头像
	 * 
	 * @param data
	 * @param callback
	 */
	public void alterIcon(byte[] data, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap hashMap = new HashMap();
		// The filename map is sent as a normal parameter. The bytes set on the request below make
		// post send them as the "user_header" file part.
		hashMap.put("filename", "user_header.jpg");

		params.put("data", hashMap);
		ApiRequest apiRequest = new ApiRequest(
				"https://www.shopfront.example", "member/alterInfo/alterIcon", params);
		// Setting data after construction is what routes this request into post's multipart
		// branch.
		apiRequest.data = data;
		post(apiRequest, callback);
	}

	/**
	 * 刷新工作室
	 * 
	 * @param rec_type
	 * @param start
	 * @param count
	 * @param callback
	 */
	public void studioFresh(int rec_type, int start, int count,
			ApiCallback callback) {
		HashMap params = new HashMap();
		// All parameters here, rec_type and paging included, are top-level.
		params.put("rec_type", String.valueOf(rec_type));
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example",
				"app/studio/fresh", params), callback);
	}

	/**
	 * 点评接口
	 * 
	 * @param callback
	 */
	public void styleIndex(int start, int count, ApiCallback callback) {
		HashMap params = new HashMap();
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example",
				"app/style/index", params), callback);
	}

	/**
	 * 获取工作室详情
	 * 
	 * @param studio_id
	 * @param callback
	 */
	public void getStudioInfo(int studio_id, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();
		data.put("studio_id", String.valueOf(studio_id));
		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example",
				"app/studio/getStudioInfo", params), callback);
	}

	/**
	 * 获取工作室头部
	 * 
	 * @param callback
	 */
	public void getStudioHeader(ApiCallback callback) {
		post(new ApiRequest("https://www.shopfront.example", "app/studio/header",
				null), callback);
	}

	/**
	 * 请求修改密码验证码
	 * 
	 * @param mobile
	 * @param callback
	 */
	public void checkChangePasswordVc(String mobile, ApiCallback callback) {
		HashMap params = new HashMap();
		params.put("mobile", mobile);

		post(new ApiRequest("https://www.shopfront.example",
				"member/changePasswd/checkVC", params), callback);
	}

	/**
	 * 原密码修改密码
	 * 
	 * @param passwd
	 * @param new_passwd
	 * @param callback
	 */
	public void changeValidPassword(String passwd, String new_passwd,
			ApiCallback callback) {
		HashMap params = new HashMap();
		params.put("passwd", passwd);
		// Both the old and the new password are top-level fields.
		params.put("new_passwd", new_passwd);

		post(new ApiRequest("https://www.shopfront.example",
				"member/changePasswd/changeValidPwd", params), callback);
	}

	/**
	 * 核对验证码
	 * 
	 * @param mobile
	 * @param vcode
	 * @param token
	 * @param callback
	 */
	public void checkedChangePasswordVc(String mobile, String vcode,
			String token, ApiCallback callback) {
		HashMap params = new HashMap();
		params.put("mobile", mobile);
		params.put("vcode", vcode);
		params.put("token", token);

		post(new ApiRequest("https://www.shopfront.example",
				"member/changePasswd/checkedVC", params), callback);
	}

	public void addDeliverAddress(String address, String deliver_name,
			String postcode, String deliver_mobile, String deliver_phone,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		// All address fields are put into the nested map exactly as given, including any null
		// strings.
		data.put("address", address);
		data.put("deliver_name", deliver_name);
		data.put("postcode", postcode);
		data.put("deliver_mobile", deliver_mobile);
		data.put("deliver_phone", deliver_phone);

		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example",
				"member/deliverAddress/addDeliverAddress", params), callback);
	}

	/**
	 * 点评接口
	 * 
	 * @param callback
	 */
	public void getSettle(ArrayList<HashMap<String, Object>> settles,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("settles", settles);
		params.put("data", data);

		post(new ApiRequest("https://www.shopfront.example", "app/style/getSettle",
				params), callback);
	}

	public void uploadImage(byte[] data, ApiCallback callback) {

		HashMap params = new HashMap();
		HashMap hashMap = new HashMap();
		// Uses the same filename map and the same upload path through post as alterIcon; only the
		// endpoint differs.
		hashMap.put("filename", "user_header.jpg");
		params.put("data", hashMap);

		ApiRequest apiRequest = new ApiRequest(
				"https://www.shopfront.example", "api/image/uploadImg", params);
		apiRequest.data = data;
		post(apiRequest, callback);
	}

	/**
	 * 获取推荐图文详情列表
	 * 
	 * @param content_id
	 * @param callback
	 */
	public void getRecommend(int content_id, int start, int count,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		// content_id is nested under "data" and paging stays at the top level, as in
		// getProductDetailList.
		data.put("content_id", String.valueOf(content_id));

		params.put("data", data);
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example",
				"app/platform/getRecommend", params), callback);
	}

	/**
	 * 获取地址列表
	 * 
	 * @param start
	 * @param count
	 * @param callback
	 */
	public void getDeliverAddresses(int start, int count, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		// Here the map named params holds start and count, and it is nested under "data" of the
		// map named data, which is the map actually sent. The request shape is therefore data →
		// {start, count}.
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		data.put("data", params);

		post(new ApiRequest("https://www.shopfront.example",
				"member/deliverAddress/getDeliverAddress", data), callback);
	}

	/**
	 * 获取工作时间
	 * 
	 * @param studio_id
	 * @param callback
	 */
	public void getWorkTime(int studio_id, ApiCallback callback) {
		HashMap params = new HashMap();

		// studio_id is top-level here rather than nested under "data".
		params.put("studio_id", String.valueOf(studio_id));

		post(new ApiRequest("https://www.shopfront.example",
				"app/studio/getWorkIime", params), callback);
	}

	/**
	 * 获取条款
	 * 
	 * @param callback
	 */
	public void getTerms(ApiCallback callback) {
		post(new ApiRequest("https://www.shopfront.example", "app/recommend/getTerms",
				null), callback);
	}

	/**
	 * 修改昵称
	 * 
	 * @param callback
	 */
	public void alterName(String newUserName, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		// The current name from UserSession is sent as both userName and realName, and newUserName
		// is sent as both newUserName and newRealName. The server therefore receives the old and
		// new values under two pairs of keys.
		String realName = UserSession.getInstance()
				.getName();
		data.put("userName", realName);
		data.put("newUserName", newUserName);

		data.put("realName", realName);
		data.put("newRealName", newUserName);

		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example", "member/alterInfo/alterName",
				params), callback);
	}

	/**
	 * 电子礼券激活
	 * 
	 * @param cardNo
	 * @param cardPassword
	 * @param callback
	 */
	public void getCoupon(String cardNo, String cardPassword,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("card_no", cardNo);
		// card_passwd is sent only for a non-empty password; a null or empty password leaves the
		// key out.
		if (!TextUtils.isEmpty(cardPassword)) {
			data.put("card_passwd", cardPassword);
		}

		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example", "member/coupons/getCoupon",
				params), callback);
	}

	/**
	 * 获取风格产品列表
	 * 
	 * @param studio_id
	 * @param start
	 * @param count
	 * @param callback
	 */
	public void getProducts(int studio_id, int start, int count,
			ApiCallback callback) {
		HashMap params = new HashMap();

		// Flat parameters, as in getWorkTime: studio_id and paging are all top-level.
		params.put("studio_id", String.valueOf(studio_id));
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example",
				"app/products", params), callback);
	}

	/**
	 * 删除订单
	 * 
	 * @param order_id
	 * @param product_id
	 * @param callback
	 */
	public void deleteOrder(int order_id, int product_id,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("order_id", String.valueOf(order_id));
		data.put("product_id", String.valueOf(product_id));

		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example",
				"trade/orders/deleteOrder", params), callback);
	}

	/**
	 * 获取风格详情
	 * 
	 * @param product_id
	 * @param callback
	 */
	public void getStyleInfo(int product_id, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("product_id", String.valueOf(product_id));

		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example",
				"app/style/getStyleInfo", params), callback);
	}

	/**
	 * 登出
	 * 
	 * @param callback
	 */
	public void logout(ApiCallback callback) {
		post(new ApiRequest("https://www.shopfront.example",
				"member/login/doLogout", null), callback);
	}

	/**
	 * 获取订单
	 * 
	 * @param start
	 * @param count
	 * @param order_status
	 * @param callback
	 */
	public void getOrders(int start, int count, int order_status,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		// Unlike the other list endpoints, start and count travel inside "data" together with
		// order_status.
		data.put("order_status", String.valueOf(order_status));
		data.put("start", String.valueOf(start));
		data.put("count", String.valueOf(count));

		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example", "trade/orders/getOrders",
				params), callback);
	}

	/**
	 * 取消订单
	 * 
	 * @param order_id
	 * @param product_id
	 * @param callback
	 */
	public void cancelOrder(int order_id, int product_id,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("order_id", String.valueOf(order_id));
		data.put("product_id", String.valueOf(product_id));

		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example",
				"trade/orders/cancelOrder", params), callback);
	}

	/**
	 * 获取风格详情的风格产品内容
	 * 
	 * @param product_id
	 * @param callback
	 */
	public void getProductInfo(int product_id, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("product_id", String.valueOf(product_id));

		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example",
				"app/recommend/getProductInfo", params), callback);
	}

	/**
	 * 获取颜色模特专业一对一
	 * 
	 * @param callback
	 */
	public void getSettleIndex(ApiCallback callback) {
		post(new ApiRequest("https://www.shopfront.example", "app/style/settleIndex",
				null), callback);
	}

	/**
	 * 关注产品
	 * 
	 * @param product_id
	 * @param studio_id
	 * @param is_collect
	 * @param callback
	 */
	public void collectProduct(int product_id, int studio_id, int is_collect,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("product_id", String.valueOf(product_id));
		data.put("studio_id", String.valueOf(studio_id));
		data.put("is_collect", String.valueOf(is_collect));

		// The fields are nested under "collection" instead of "data". collectStudio uses the same
		// wrapper, while collectPlatform uses "data".
		params.put("collection", data);
		post(new ApiRequest("https://www.shopfront.example",
				"member/collects/collectProducts", params), callback);
	}

	/**
	 * 获取收藏的产品
	 * 
	 * @param start
	 * @param count
	 * @param callback
	 */
	public void getCollectedProducts(int start, int count,
			ApiCallback callback) {
		HashMap params = new HashMap();

		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example",
				"member/collects/getCollectedProducts", params), callback);
	}

	/**
	 * 删除地址
	 * 
	 * @param deliver_id
	 * @param callback
	 */
	public void deleteDeliverAddress(int deliver_id, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("deliver_id", String.valueOf(deliver_id));

		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example",
				"member/deliverAddress/delDeliverAddress", params), callback);
	}

	/**
	 * 获取最新版本
	 * 
	 * @param callback
	 */
	public void getAppVersion(ApiCallback callback) {
		post(new ApiRequest("https://www.shopfront.example",
				"app/bases/getAppVersion", null), callback);
	}

	/**
	 * 关注图文
	 * 
	 * @param content_id
	 * @param is_collect
	 * @param callback
	 */
	public void collectPlatform(int content_id, int is_collect,
			ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("content_id", String.valueOf(content_id));
		data.put("is_collect", String.valueOf(is_collect));

		params.put("data", data);
		post(new ApiRequest("https://www.shopfront.example",
				"member/collects/collectPlatform", params), callback);
	}

	/**
	 * 获取余额
	 * 
	 * @param callback
	 */
	public void getBalance(ApiCallback callback) {
		post(new ApiRequest("https://www.shopfront.example",
				"member/clientInfo/getBalance", null), callback);
	}

	/**
	 * 获取收藏的图文
	 * 
	 * @param start
	 * @param count
	 * @param callback
	 */
	public void getCollectedPlatforms(int start, int count,
			ApiCallback callback) {
		HashMap params = new HashMap();

		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example",
				"member/collects/getCollectedPlatforms", params), callback);
	}

	public void getTips(ApiCallback callback) {
		post(new ApiRequest("https://www.shopfront.example",
				"member/clientInfo/getTips", null), callback);
	}

	/**
	 * 关注工作室
	 * 
	 * @param studio_id
	 * @param is_collect
	 * @param callback
	 */
	public void collectStudio(int studio_id, int is_collect, ApiCallback callback) {
		HashMap params = new HashMap();
		HashMap data = new HashMap();

		data.put("studio_id", String.valueOf(studio_id));
		data.put("is_collect", String.valueOf(is_collect));

		// Uses the same "collection" wrapper as collectProduct.
		params.put("collection", data);
		post(new ApiRequest("https://www.shopfront.example",
				"member/collects/collectStudios", params), callback);
	}

	/**
	 * 获取尺寸参数
	 * 
	 * @param callback
	 */
	public void getMeasures(ApiCallback callback) {
		post(new ApiRequest("https://www.shopfront.example",
				"member/clientInfo/getMeasures", null), callback);
	}

	/**
	 * 获取收藏的工作室
	 * 
	 * @param start
	 * @param count
	 * @param callback
	 */
	public void getCollectedStudios(int start, int count, ApiCallback callback) {
		HashMap params = new HashMap();

		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));

		post(new ApiRequest("https://www.shopfront.example",
				"member/collects/getCollectedStudios", params), callback);
	}

	/**
	 * 脉冲接口
	 * 
	 * @param callback
	 */
	public void pulseOn(ApiCallback callback) {
		// Like the other no-argument endpoints, this sends only the common fields that buildParams
		// adds.
		post(new ApiRequest("https://www.shopfront.example", "app/bases/pulseOn",
				null), callback);
	}
}
