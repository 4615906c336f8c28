/*
 * Collects a name and a password entered twice, checks them locally, then hands them to a
 * CompleteRegisterViewModel taken from the intent. commit is the only path to the view model. Its
 * listener shows a loading dialog when the action starts and dismisses it on completion. Then it
 * either closes the screen or shows the error.
 */
package com.dalvevia.guanguan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.CompleteRegisterViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Registration step 2: name and password. On success the view model has logged the new user in
 * and the screen closes.
 */
@EActivity(R.layout.activity_complete_register)
public class CompleteRegisterActivity extends BaseActivity {

    @ViewById(R.id.complete_register_name_field)
    protected TextField nameField;

    @ViewById(R.id.complete_register_password_field)
    protected TextField passwordField;

    @ViewById(R.id.complete_register_verify_password_field)
    protected TextField verifyPasswordField;

    @ViewById(R.id.complete_register_commit_button)
    protected Button commitButton;

    CompleteRegisterViewModel viewModel;

    @AfterViews
    protected void initViews() {
        viewModel = (CompleteRegisterViewModel) getIntent().getSerializableExtra("viewmodel");

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    final void commit() {
        // Only the name is trimmed. A name made of spaces therefore counts as empty, while a
        // password made of spaces is accepted and must match the confirmation exactly.
        String name = nameField.getContentText().trim();
        String password = passwordField.getContentText();
        // The checks run in order and stop at the first failure, so only one alert appears: empty
        // name first, then empty password, then a mismatch with the confirmation field.
        if (TextUtils.isEmpty(name)) {
            LoadingDialogManager.getInstance().showAlert("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            LoadingDialogManager.getInstance().showAlert("请填写密码");
            return;
        }
        if (!password.equals(verifyPasswordField.getContentText())) {
            LoadingDialogManager.getInstance().showAlert("两次输入的密码不一致");
            return;
        }

        // A null or empty message means success. Any other message keeps the screen open so the
        // user can correct the input and try again.
        viewModel.complete(name, password, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {
                LoadingDialogManager.getInstance().showLoading();
            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {
                LoadingDialogManager.getInstance().dismissDialog();
                if (TextUtils.isEmpty(errorMessage)) {
                    finish();
                } else {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
    }
}
