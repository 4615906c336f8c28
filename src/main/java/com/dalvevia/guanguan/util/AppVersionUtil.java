/*
 * Returns the app's version name by delegating to DeviceInfo.getAppVersionName.
 */
package com.dalvevia.guanguan.util;

public class AppVersionUtil {
	
	/**
	 * 
	 * @return 返回应用的版本名称
	 */
	public static String getAppVersion(){
		return DeviceInfo.getAppVersionName();
	}

}
