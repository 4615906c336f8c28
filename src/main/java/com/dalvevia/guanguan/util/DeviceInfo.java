/*
 * Collects device and app facts: build fields, telephony identifiers, the first usable network
 * address, locale language, package version, manifest meta-data, and a MAC address read from the
 * kernel ARP table. Most lookups go through the GuanguanApplication singleton, so that instance
 * must already exist. The device UUID is stored and read through PrefsUtil under one fixed key.
 * Several lookups print their failures and return null instead of throwing.
 */
package com.dalvevia.guanguan.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalvevia.guanguan.GuanguanApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo {

	    
	    /**
	     * Save the device uuid
	     */
		public static void saveUuid(String uuid){
			// PrefsUtil.putString takes the value first and the key second; an empty uuid is not
			// stored.
			PrefsUtil.putString(uuid, "guanguan_uuid");
		}
		
		/**
	     * Get the saved device uuid
	     */
	    public static String getSavedUuid(){
	    	// Returns null until a non-empty uuid has been saved.
	    	return PrefsUtil.getString("guanguan_uuid");
	    }

	    
	    /**
	     * Get build user
	     */
	    public static String getBuildUser(){
	    	return android.os.Build.USER;
	    }

	    
	    /**
	     * Get device phone id
	     */
	    public static String getPhoneId(){
	    	TelephonyManager tm = (TelephonyManager) GuanguanApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE); 
			// getPhoneId, getDeviceId and getImei all make this same TelephonyManager call, which
			// needs the phone-state permission.
			return tm.getDeviceId();
	    }
	    
	    /**
	     * Get the network IP address
	     */
	    public static String getIpAddress(){
	    	try {
				// Walks every interface and address in enumeration order and returns the first
				// that is neither loopback nor link-local, which may be IPv4 or IPv6. If none is
				// found, or any exception occurs, the method returns null.
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {  
				    NetworkInterface intf = en.nextElement();  
				    for (Enumeration<InetAddress> enumIpAddr = intf  
				            .getInetAddresses();enumIpAddr.hasMoreElements();) {  
				        InetAddress inetAddress = enumIpAddr.nextElement();  
				        if (!inetAddress.isLoopbackAddress()  
				                && !inetAddress.isLinkLocalAddress()) {  
				            return inetAddress.getHostAddress().toString();  
				        }  
				    }  
				} 
			} catch (Exception e) {
				   e.printStackTrace(); 
			}  
	    	return null;  
	    }  
	    
	    /**
	     * Get the android release version
	     */
	    public static String getOsVersion(){
	    	return android.os.Build.VERSION.RELEASE;
	    }

	    
	    /**
	     * Get guanguan app's version name
	     */
	    public static String getAppVersionName(){
	        PackageInfo packageInfo = null;
	        Application application = GuanguanApplication.getInstance();
	        PackageManager pm = application.getPackageManager();
	        try{
	            // Flags 0 requests no extra package details; versionName is filled without them.
	            packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	        return packageInfo.versionName;

	    }
	    
	    /**
	     * Get device language
	     */
	    public static String getLanguage(){
	    	Resources resources = GuanguanApplication.getInstance().getResources();
	    	Configuration cfg = resources.getConfiguration();
	    	// Reads the language code, such as "en", of the locale in the app's current resource
	    	// configuration.
	    	return cfg.locale.getLanguage();
	    }
	    
	    
	    /**
	     * Platform string: "android"
	     */
	    public static String getPlatform(){
	    	return "android";
	    }
	    
	    /**
	     * 
	     * guanguan app's package name
	     * @return package name
	     */
	    public static String getPackageName2() {
			return GuanguanApplication.getInstance().getPackageName();
	    }
	    
	    /**
		 * Get AndroidManifest.xml's meta data
		 */
	    public static String getMetaData(String key){
	    	
	    	// Each early exit, a missing meta-data bundle, an absent key or a failed lookup leaves
	    	// result null.
	    	String result = null;
	    	Context app = GuanguanApplication.getInstance();
	    	if(app==null){
	    		return result;
	    	}
	    	
	    	if(TextUtils.isEmpty(key)){
	    		return result;
	    	}
	    	
	    	try {
				PackageManager pm = app.getPackageManager();
				if(pm!=null){
					// GET_META_DATA is required; without it ApplicationInfo.metaData is not filled
					// in.
					ApplicationInfo info = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
					if(info!=null&&info.metaData!=null){
						result = info.metaData.getString(key);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
	    	
	    	return result;
	    	
	    }
	    
	    
	    /**
	     * Get Device id
	     */
	    public static String getDeviceId(){
	    	Context app = GuanguanApplication.getInstance();
	    	TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE); 
	    	return tm.getDeviceId();

	    }
	    
	    /**
	     * Returns every line of the file in order. On an IOException it returns the lines read so
	     * far, possibly none, and never null.
	     */
	    private static List<String> readFileLines(String name){
	    	List<String> resultLines = new ArrayList<String>();
	    	BufferedReader reader = null;
	    	try {
	    		String line = null;
				reader = new BufferedReader(new FileReader(new File(name)));
				while ((line=reader.readLine()) !=null) {
					resultLines.add(line);
				}
				return resultLines;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the file whether reading ended normally or by
				// exception; errors from close are ignored.
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
				}
			}
	    	return resultLines;
	    }
	    
	   
	    public static String getModel() {
			return Build.MODEL;
		}
	    
	   
	    public static String getImei() {
	    	Context app = GuanguanApplication.getInstance();
	    	TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE); 
	    	return tm.getDeviceId();
		}
	    
	    
	    public static String getArpMacAddress() {
			String result = null;
			String arpFileName = "/proc/net/arp";
			List<String> infos = readFileLines(arpFileName);
			if(infos!=null&&infos.size()>1){
				for(int i=1;i<infos.size();i++){
					List<String> columns = new ArrayList<String>();
					String line = infos.get(i);
					String splitRegex = " ";
					// Columns are padded with runs of spaces, so splitting on one space leaves
					// empty strings, which this loop drops.
					String[] strings = line.split(splitRegex);
					for(int j=0;j<strings.length;j++){
						if(strings[j]!=null&&strings[j].length()>0){
							columns.add(strings[j]);
						}
					}
					
					// Only the first data row with more than four columns is used; if no row
					// qualifies, the method returns null.
					if(columns!=null&&columns.size()>4){
						// The fourth column holds the hardware address. Its colon-separated parts
						// are joined and upper-cased, so ab:cd:ef becomes ABCDEF.
						String mac = columns.get(3);
						String macSplitRegex = ":";
						String[] macs = mac.split(macSplitRegex);
						String macAddress="";
						for(int m=0;m<macs.length;m++){
							macAddress+=macs[m];
						}
						return macAddress.toUpperCase();
					}
				}
			}
			
			return result;
		}
	    
	
	
}
