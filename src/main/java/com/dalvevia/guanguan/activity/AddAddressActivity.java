/*
 * Collects one address and rejects blank input. The address is submitted through the view model
 * passed in the launching intent under "viewmodel". On success the screen closes; on failure the
 * returned error is shown.
 */
package com.dalvevia.guanguan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.AddAddressViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity {

	@ViewById(R.id.address)
	protected TextField addressField;
    
    @ViewById(R.id.confirm)
    protected Button commitButton;
	
	/**
	 * Null until initViews reads it from the intent; addAddress relies on that having happened.
	 */
	private AddAddressViewModel viewModel;
	
	@AfterViews
	protected void initViews()
	{
		viewModel = (AddAddressViewModel) getIntent().getSerializableExtra("viewmodel");
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addAddress();
			}
		});
	}
	
	final void addAddress()
	{
		// The text is trimmed first, so input made only of spaces is rejected as empty.
		String address = addressField.getContentText().trim();
		if(TextUtils.isEmpty(address))
		{
			LoadingDialogManager.getInstance().showAlert("请填写地址");
		}else {
			viewModel.addAddress(address, new ViewModelActionListener() {
				
				// Nothing is shown while the request runs, so the completion callback has no
				// loading dialog to dismiss.
				@Override
				public void onViewModelActionStart(int requestType) {
					
				}
				
				@Override
				public void onViewModelActionComplte(int requestType, String errorMsg) {
					if(TextUtils.isEmpty(errorMsg))
					{
						AddAddressActivity.this.finish();
					}else {
						LoadingDialogManager.getInstance().showAlert(errorMsg);
					}
				}
			});
		}
	}
}
