/*
 * Backs the settings screen, reading the user name and avatar from the shared user session and
 * measuring and formatting the image disk cache. It uploads a new avatar and stores the returned
 * URL, and navigates to sub-pages; name and password changes go ahead only when requireLogin()
 * returns false. logout clears share state, then the local session, then tells the server with no
 * callback.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Share.ShareManager;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.FileSizeUtil;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;

import java.io.File;

public class SettingsViewModel implements ViewModelProtocol {

	//逻辑方法

	public void changeHeadImage(final byte[] imageData, final ViewModelActionListener listener) {
		// A null image does nothing, and the listener is not called in that case.
		if (imageData != null) {
			ApiClient.getInstance().alterIcon(imageData, new ApiCallback() {
				@Override
				public void onAPIRequestComplete(ApiResponse response) {
					String error = null;
					if (response.isSuccess) {
						// A reply without items.icon is only logged; the listener still gets a
						// null error while the stored avatar URL stays unchanged.
						try {
							String imageUrl = response.jsonObject.getJSONObject("items").getString("icon");
							UserSession.getInstance().setHeadImageUrl(imageUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						error = response.errorMessage;
					}

					if (listener != null)
						listener.onViewModelActionComplte(0, error);
				}
			});
		}
	}

	public String formatSizeString() {

		// Under 1024 bytes gives null: a 500-byte cache returns null, while a 2048-byte cache is
		// formatted. The folder is measured twice here, once for the check and once for the text.
		if (getCacheSize() < 1024)
			return null;
		else
			return FileSizeUtil.formatFileSize(getCacheSize());
	}

	public long getCacheSize() {

		File cacheDir = ImageLoaderUtil.getDiskCacheDirectory();
		long size = 0;
		// If measuring throws, the size reported is 0, which formatSizeString turns into null.
		try {
			size = FileSizeUtil.getFolderSize(cacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public String getSupportPhoneNumber() {
		return "010-00000000";
	}

	public String getUserHeadImageUrl() {
		return UserSession.getInstance().getHeadImageUrl();
	}

	public String getUserName() {
		return UserSession.getInstance().getName();
	}

	public void intoAbout() {
		ViewModelRouter.navigate(new AboutViewModel());
	}

	public void intoChangeName() {
		if (!UserSession.getInstance().requireLogin())
			ViewModelRouter.navigate(new ChangeNameViewModel());
	}

	public void intoChangePassword() {
		if (!UserSession.getInstance().requireLogin())
			ViewModelRouter.navigate(new ChangePasswordViewModel());
	}

	public void intoFeedback() {
		ViewModelRouter.navigate(new FeedbackViewModel());
	}

	public boolean isUserValid() {
		return UserSession.getInstance().isLoggedIn();
	}

	public void logout() {

		ShareManager.clear();

		UserSession.getInstance().logout();

		ApiClient.getInstance().logout(null);
	}

}
