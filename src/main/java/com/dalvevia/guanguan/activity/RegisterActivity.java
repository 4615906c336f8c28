/*
 * Registration screen that asks for a phone number, requests a verification code through a
 * RegisterViewModel taken from the launching intent, and submits the typed code for checking. A
 * Handler runs a once-per-second countdown on the send button that blocks new requests for
 * TIME_INTERVAL seconds. leftTime is the state shared by the countdown, the send handler and the
 * request's error callback. A successful check finishes the screen and calls the model's
 * intoComplete.
 */
package com.dalvevia.guanguan.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.RegisterViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    /**
     * Wait between code requests, in seconds.
     */
    private static final int TIME_INTERVAL = 60;
    private static final int MESSAGE_UPDATE_TIME = 1;

    @ViewById(R.id.phone_field)
    protected TextField phoneField;

    @ViewById(R.id.number_field)
    protected TextField numberField;

    @ViewById(R.id.send_button)
    protected Button sendButton;

    @ViewById(R.id.commit_button)
    protected Button commitButton;

    @ViewById(R.id.navigation_bar)
    protected NavigationBar navigationBar;

    RegisterViewModel viewModel;

    /**
     * Seconds left in the wait; while it is above zero, requestVerifyCode ignores taps. sendTime
     * holds the wall-clock millisecond when the countdown started.
     */
    int leftTime = 0;
    long sendTime = 0;

    /**
     * Created by the field initializer, so it binds to the thread that builds the activity, and
     * handleMessage runs on that thread.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MESSAGE_UPDATE_TIME:{

                    // A leftTime of zero or less ends the loop: the button label is restored and
                    // no further tick is queued.
                    if(leftTime <= 0){
                        sendButton.setText(R.string.register_send_number_button);
                        mHandler.removeMessages(MESSAGE_UPDATE_TIME);
                    }else {

                        // Remaining time is recomputed from elapsed wall-clock time, not counted
                        // down, so late ticks do not drift. Example: 12,300 ms after sending,
                        // (60000 − 12300) / 1000 = 47.7, plus 0.5 gives 48.2, cast to 48.
                        long time = System.currentTimeMillis() - sendTime;

                        double leftTimeDb = (TIME_INTERVAL * 1000 - time) / 1000.0;
                        leftTime = (int)(leftTimeDb + 0.5);
                        sendButton.setText(leftTime + "s后重新获取");
                        mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_TIME, 1000);
                    }
                }

            }
        }
    };

    @AfterViews
    protected void initViews() {

        viewModel = (RegisterViewModel)getIntent().getSerializableExtra("viewmodel");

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

    final void commit() {
        String verifyCode = numberField.getContentText().trim();

        if(TextUtils.isEmpty(verifyCode)){
            LoadingDialogManager.getInstance().showAlert("请填写验证码");
            return;
        }

        viewModel.doCheck(verifyCode, new ViewModelActionListener() {

            @Override
            public void onViewModelActionComplte(int code, String errorMessage) {

                //如果没有错误，则返回上个界面
                if(TextUtils.isEmpty(errorMessage)) {
                    // finish only schedules the screen to close, so the model call after it still
                    // runs.
                    finish();
                    viewModel.intoComplete();
                }else {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }

            @Override
            public void onViewModelActionStart(int requestType) {

            }
        });
    }

    final void requestVerifyCode() {

        // Ignores taps while the wait is running.
        if(leftTime > 0){
            return;
        }

        String phoneNumber = phoneField.getContentText().trim();
        if(TextUtils.isEmpty(phoneNumber)){
            LoadingDialogManager.getInstance().showAlert("请填写手机号");
            return;
        }

        // The countdown starts before the request is sent, and the first tick runs as soon as the
        // Handler reaches it.
        leftTime = TIME_INTERVAL;
        sendTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(MESSAGE_UPDATE_TIME);

        viewModel.requestVerifyCode(phoneNumber, new ViewModelActionListener() {

            @Override
            public void onViewModelActionComplte(int code, String errorMessage) {
                if(!TextUtils.isEmpty(errorMessage)){
                    // On failure the wait is cancelled. With leftTime at zero, the next tick
                    // restores the button label and a new request is allowed.
                    leftTime = 0;
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }

            @Override
            public void onViewModelActionStart(int requestType) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen instead of updating it for up to 60 seconds.
        mHandler.removeMessages(MESSAGE_UPDATE_TIME);
        super.onDestroy();
    }
}
