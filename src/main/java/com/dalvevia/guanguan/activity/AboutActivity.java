/*
 * Shows the app's current version and lets the user tap it to check for an upgrade. The view model
 * arrives serialized in the launching intent and is read once the views are bound. A tap asks the
 * view model to check the version, and on success the dialog step reads the version item the view
 * model now holds. A null item means there is no newer release. Otherwise an upgrade dialog opens
 * the item's link in a viewer, and for a mandatory upgrade it then ends the process.
 */
package com.dalvevia.guanguan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.AboutViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

	@ViewById(R.id.version)
	protected TextField versionField;

	/**
	 * Null until initViews reads it from the intent, so every click path depends on initViews
	 * having run first.
	 */
	AboutViewModel viewModel;

	public void checkVersion() {
		viewModel.checkVersion(new ViewModelActionListener() {

			@Override
			public void onViewModelActionComplte(int requestType,
					final String errorMsg) {
				// A null or empty message counts as success, and only then is the version item
				// inspected.
				if (!TextUtils.isEmpty(errorMsg)) {
					LoadingDialogManager.getInstance().showAlert(errorMsg);
				} else {
					showUpgradeDialogIfneed();
				}
			}

			@Override
			public void onViewModelActionStart(int requestType) {
			}
		});
	}

	@AfterViews
	protected void initViews() {
		// The launching intent must carry an AboutViewModel under "viewmodel"; the next line
		// dereferences it at once.
		viewModel = (AboutViewModel) getIntent().getSerializableExtra(
				"viewmodel");
		versionField.setContentText(viewModel.getCurrentVersion());
		versionField.refreshViews();
		versionField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkVersion();
			}
		});
	}

	public void showUpgradeDialogIfneed() {
		if (viewModel.getVersionItem() == null) {
			LoadingDialogManager.getInstance().showAlert("已是最新版本");
		} else {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
					AboutActivity.this).setTitle("发现新版本")
					.setMessage(viewModel.getVersionItem().getDiscription())
					.setPositiveButton("升级", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(viewModel.getVersionItem().url));
							AboutActivity.this.startActivity(intent);
							// For a mandatory upgrade the process is ended right after the viewer
							// activity is started.
							if (viewModel.getVersionItem().isMustUpgrade == GlobalConfig.API_BOOLEAN.TRUE) {
								System.exit(0);
							}
						}
					});
			// A mandatory upgrade dialog ignores Back and has no cancel button, while an optional
			// one allows both.
			if (viewModel.getVersionItem().isMustUpgrade == GlobalConfig.API_BOOLEAN.TRUE) {
				alertBuilder.setCancelable(false);
			} else {
				alertBuilder.setCancelable(true);
				alertBuilder.setNegativeButton("取消", null);
			}
			alertBuilder.create().show();
		}
	}

}
