/*
 * Login screen: initViews reads a LoginViewModel from the "viewmodel" intent extra and wires the
 * login button, the forgot-password view and the register view. doLogin copies the trimmed phone
 * and password into the view model and shows an alert if a field is empty. Otherwise it calls
 * viewModel.login, showing a loading dialog at start and finishing the screen on success.
 */
package com.dalvevia.guanguan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.LoginViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    LoginViewModel viewModel;

    @ViewById(R.id.nb_navigation)
    protected NavigationBar navigationBar;
    @ViewById(R.id.tf_phone)
    protected TextField phoneField;
    @ViewById(R.id.tf_password)
    protected TextField passwordField;
    @ViewById(R.id.btn_login)
    protected Button commitButton;
    @ViewById(R.id.book_forget_password)
    protected View forgetPasswordView;
    @ViewById(R.id.register_button)
    protected View registerView;

    @AfterViews
    protected void initViews() {
        viewModel = (LoginViewModel) getIntent().getSerializableExtra("viewmodel");

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        // This screen finishes before the view model moves on to password reset; the register
        // handler below works the same way.
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                viewModel.intoResetPassword();
            }
        });

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                viewModel.intoRegister();
            }
        });
    }

    /**
     * Both values are stored on the view model before they are checked, so rejected input is kept
     * there too. Whitespace-only input trims to empty and gets the alert. Phone is checked first,
     * so with both fields empty only the phone alert shows.
     */
    final void doLogin() {
        String phone = phoneField.getContentText().trim();
        String password = passwordField.getContentText().trim();
        viewModel.setPhone(phone);
        viewModel.setPassword(password);
        if (TextUtils.isEmpty(phone)) {
            LoadingDialogManager.getInstance().showAlert("请填写手机号");
        } else if (TextUtils.isEmpty(password)) {
            LoadingDialogManager.getInstance().showAlert("请填写密码");
        } else {
            viewModel.login(new ViewModelActionListener() {
                @Override
                public void onViewModelActionStart(int requestType) {
                    LoadingDialogManager.getInstance().showLoading();
                }

                @Override
                public void onViewModelActionComplte(int requestType, String errorMessage) {
                    // The loading dialog is dismissed on every completion. An empty error message
                    // means success and closes the screen; otherwise the message is shown and the
                    // form stays open.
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
}
