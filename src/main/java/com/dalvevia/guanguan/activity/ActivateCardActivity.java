/*
 * Lets the user activate a card with a code and, when the view model requires it, a password. The
 * view model is read from the launching intent under "viewmodel" once the views are bound. The
 * confirm button validates the trimmed fields and calls activateCard. A loading dialog shows while
 * the request runs, and the screen closes on success or shows the error otherwise.
 */
package com.dalvevia.guanguan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.ActivateCardViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_activate_card)
public class ActivateCardActivity extends BaseActivity {

	@ViewById(R.id.card)
	protected TextField cardField;
	@ViewById(R.id.password)
	protected TextField passwordField;
	@ViewById(R.id.confirm)
	protected Button commit;

	ActivateCardViewModel viewModel;

	@AfterViews
	protected void initViews() {
		viewModel = (ActivateCardViewModel) getIntent().getSerializableExtra(
				"viewmodel");
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommit();
			}
		});
	}

	/**
	 * Both fields are trimmed, so input of only spaces counts as empty. The password is required
	 * only when isNeedPassword says so; otherwise an empty password is sent as is.
	 */
	final void doCommit() {
		String cardCode = cardField.getContentText()
				.trim();
		String creditCode = passwordField.getContentText()
				.trim();
		if (TextUtils.isEmpty(cardCode)) {
			LoadingDialogManager.getInstance().showAlert("请填写激活码");
		} else if (viewModel.isNeedPassword() && TextUtils.isEmpty(creditCode)) {
			LoadingDialogManager.getInstance().showAlert("请填写密码");
		} else {
			viewModel.activateCard(cardCode, creditCode,
					new ViewModelActionListener() {
						@Override
						public void onViewModelActionComplte(int requestType,
								String errorMsg) {
							// The loading dialog shown in onViewModelActionStart is closed first,
							// on both the success path and the error path.
							LoadingDialogManager.getInstance().dismissDialog();
							if (TextUtils.isEmpty(errorMsg)) {
								// 激活成功
								ActivateCardActivity.this.finish();
							} else {
								// isNeedPassword is asked again after the response rather than
								// reusing the answer from validation, and the password field is
								// made visible if it returns true.
								if (viewModel.isNeedPassword()) {
									passwordField
											.setVisibility(View.VISIBLE);
								}
								LoadingDialogManager.getInstance().showAlert(
										errorMsg);
							}
						}

						@Override
						public void onViewModelActionStart(int requestType) {
							LoadingDialogManager.getInstance().showLoading();
						}
					});
		}
	}
}
