package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiResponse;

/**
 * Completion of the comment submit. It reports a null message on success or the server's error
 * message on failure.
 */
class CommentSubmitCallback implements ApiCallback {
	final CustomWithPictureViewModel viewModel;

	CommentSubmitCallback(CustomWithPictureViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public void onAPIRequestComplete(ApiResponse response) {
		String errorMessage = response.isSuccess ? null : response.errorMessage;
		// The listener is read from the view model when the response arrives, not when the submit
		// started.
		viewModel.notifyComplete(errorMessage, viewModel.actionListener);
	}
}
