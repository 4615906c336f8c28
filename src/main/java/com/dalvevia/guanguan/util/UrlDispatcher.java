/*
 * Turns a URL into navigation. dispatch calls parseUrl to get a destination and a payload, then
 * dispatchAction opens a WebViewModel for http URLs or builds a view model for gg_dispatch URLs
 * and passes it to ViewModelRouter. Any other URL causes no navigation.
 */
package com.dalvevia.guanguan.util;

import android.text.TextUtils;

import com.dalvevia.guanguan.ViewModel.WebViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;

public class UrlDispatcher {
	
	/**
	 * 解析 URL 并跳转
	 */
	public static void dispatch(String url){
		
		if(TextUtils.isEmpty(url)){
			return;
		}
		
		String[] dispatchUrls = parseUrl(url);
		if(dispatchUrls!=null){
			dispatchAction(dispatchUrls[0], dispatchUrls[1]);
		}
	}
	
	private static void dispatchAction(String destination,String actionStr){
		if(TextUtils.isEmpty(destination)||TextUtils.isEmpty(actionStr)){
			return;
		}
		destination = destination.toLowerCase();
		if(destination.equalsIgnoreCase("http")){
			WebViewModel viewModel = new WebViewModel(actionStr,true);
			ViewModelRouter.navigate(viewModel);
			return;
		} else if(destination.equalsIgnoreCase("gg_dispatch")){
			ViewModelProtocol viewModel;
			try {
				viewModel = (ViewModelProtocol) new DispatchViewModelBuilder(actionStr).build();
				ViewModelRouter.navigate(viewModel);
			} catch (Exception e) {
				// Builder or cast failures are printed, and no navigation takes place.
				e.printStackTrace();
			}
			return;
		}
	}
	
	private static String[] parseUrl(String url){
		
		String jumpDestination = null;
		String innerUrl = null;
		
		if(TextUtils.isEmpty(url)){
			return null;
		}
		
		// only the prefix check is case-insensitive, the returned url keeps its case
		String lowerUrl = url.toLowerCase();
		// The http prefix also matches https, and the whole original URL becomes the payload.
		if(lowerUrl.startsWith("http")){
			jumpDestination = "http";
			innerUrl = url;
			return new String[]{jumpDestination,innerUrl};
		} else if(lowerUrl.startsWith("gg_dispatch")){
			// The split must give exactly two parts. gg_dispatch??abc gives gg_dispatch and abc;
			// gg_dispatch?? leaves one part, because trailing empty strings are dropped, so
			// parsing returns null.
			String[] urls = url.split("\\?\\?");
			if(urls.length!=2){
				return null;
			}
			jumpDestination = urls[0];
			innerUrl = urls[1];
			return new String[]{jumpDestination,innerUrl};
		}else if(lowerUrl.startsWith("com.dalvevia.guanguan")){
			// Only the first "://" ends the app's scheme; a wrapped http link keeps its own.
			String[] urls = url.split("://", 2);
			if(urls.length==2){
				return parseUrl(urls[1]);
			}
		}
		
		return null;
		
	}

}
