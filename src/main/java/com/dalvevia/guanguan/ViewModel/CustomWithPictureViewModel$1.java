package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiResponse;

/**
 * Completion of the comment submit. It reports a null message on success or the server's error
 * message on failure.
 */
class CustomWithPictureViewModel$1 implements ApiCallback {
	final CustomWithPictureViewModel this$0;

	CustomWithPictureViewModel$1(CustomWithPictureViewModel customwithpictureviewmodel) {
		this.this$0 = customwithpictureviewmodel;
	}

	@Override
	public void onAPIRequestComplete(ApiResponse apiresponse) {
		String s = apiresponse.isSuccess ? null : apiresponse.errorMessage;
		// The listener is read from the view model when the response arrives, not when the submit
		// started.
		this$0.notifyComplete(s, this$0.actionListener);
	}
}
