/*
 * Resets a password in two steps. requestVerifyCode checks the phone, starts a 60-second countdown
 * on the send button and asks the view model for an SMS code. commit checks the code and that both
 * password entries match, then hands password and code to the view model and closes on success. A
 * main-thread Handler drives the countdown once a second; onDestroy removes its pending ticks.
 */
package com.dalvevia.guanguan.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.ResetPasswordViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Forgot password: phone, SMS code (60 s countdown as in RegisterActivity), new password twice. On
 * success the view model has logged the user in and the screen closes.
 */
@EActivity(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {

    /**
     * Countdown length in seconds.
     */
    private static final int TIME_INTERVAL = 60;
    private static final int MESSAGE_UPDATE_TIME = 1;

    @ViewById(R.id.reset_phone_field)
    protected TextField phoneField;

    @ViewById(R.id.reset_number_field)
    protected TextField numberField;

    @ViewById(R.id.reset_new_password_field)
    protected TextField passwordField;

    @ViewById(R.id.reset_verify_password_field)
    protected TextField verifyPasswordField;

    @ViewById(R.id.reset_send_button)
    protected Button sendButton;

    @ViewById(R.id.reset_commit_button)
    protected Button commitButton;

    ResetPasswordViewModel viewModel;

    /**
     * leftTime > 0 means a countdown is running and blocks another code request; sendTime is the
     * wall-clock millisecond of the last request.
     */
    int leftTime = 0;
    long sendTime = 0;

    /**
     * Created on the main thread, so its messages run there and may update sendButton.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_UPDATE_TIME) {
                // Once the count reaches zero or below, the label is restored and no further tick
                // is scheduled, which ends the loop.
                if (leftTime <= 0) {
                    sendButton.setText(R.string.register_send_number_button);
                } else {
                    // Recomputed from the clock, rounded to the nearest second, so late ticks do
                    // not drift: 800 ms after sending, (60000 − 800)/1000 + 0.5 = 59.7 → 59; at
                    // 60000 ms it gives 0.
                    leftTime = (int) ((TIME_INTERVAL * 1000 - (System.currentTimeMillis() - sendTime)) / 1000.0 + 0.5);
                    sendButton.setText(leftTime + "s后重新获取");
                    // Reschedules itself every second while time remains.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_TIME, 1000);
                }
            }
        }
    };

    @AfterViews
    protected void initViews() {
        viewModel = (ResetPasswordViewModel) getIntent().getSerializableExtra("viewmodel");

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so none runs after the activity is destroyed.
        mHandler.removeMessages(MESSAGE_UPDATE_TIME);
    }

    final void requestVerifyCode() {
        // Taps during a countdown are ignored.
        if (leftTime > 0) {
            return;
        }
        String phoneNumber = phoneField.getContentText().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            LoadingDialogManager.getInstance().showAlert("请填写手机号");
            return;
        }

        // The countdown starts before the request is sent and keeps running even if the callback
        // reports an error.
        leftTime = TIME_INTERVAL;
        sendTime = System.currentTimeMillis();
        // The first tick runs right away and sets the label to "60s后重新获取".
        mHandler.sendEmptyMessage(MESSAGE_UPDATE_TIME);

        viewModel.requestVerifyCode(phoneNumber, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {
            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
    }

    final void commit() {
        String verifyCode = numberField.getContentText().trim();
        // Unlike the code, the password is not trimmed, so spaces are kept and must match in both
        // fields.
        String password = passwordField.getContentText();
        if (TextUtils.isEmpty(verifyCode)) {
            LoadingDialogManager.getInstance().showAlert("请填写验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            LoadingDialogManager.getInstance().showAlert("请填写新密码");
            return;
        }
        // Exact, case-sensitive comparison of the two entries.
        if (!password.equals(verifyPasswordField.getContentText())) {
            LoadingDialogManager.getInstance().showAlert("两次输入的密码不一致");
            return;
        }

        // Only password and code are passed here; the phone number is not sent again.
        viewModel.checkAndResetPassword(password, verifyCode, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {
                LoadingDialogManager.getInstance().showLoading();
            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {
                LoadingDialogManager.getInstance().dismissDialog();
                if (TextUtils.isEmpty(errorMessage)) {
                    // Success closes the screen with no further message.
                    finish();
                } else {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
    }
}
