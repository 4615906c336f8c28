/*
 * Collects a feedback text, plus a phone number when the view model reports no valid user, and
 * sends both through the view model taken from the "viewmodel" intent extra. initViews reads that
 * view model, hides or shows the phone field, keeps a live character counter and wires the commit
 * button. commit checks the text, shows a loading dialog and sends it; the callback either shows a
 * thank-you alert that closes the screen once dismissed or shows the returned error message.
 */
package com.dalvevia.guanguan.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.FeedbackViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.DialogDismissListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Sends feedback. The phone field shows only for a guest; the text is limited to 1900 characters,
 * the most the view model sends.
 */
@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    /**
     * Used both as the counter's denominator and as commit's upper bound, for example "25/1900".
     */
    private static final int MAX_LENGTH = 1900;

    @ViewById(R.id.feedback_phone_field)
    protected TextField phoneField;

    @ViewById(R.id.feedback_text_edit_text)
    protected EditText textEditText;

    @ViewById(R.id.feedback_text_counter)
    protected TextView textCounterTextView;

    @ViewById(R.id.feedback_commit_button)
    protected Button commitButton;

    FeedbackViewModel viewModel;

    @AfterViews
    protected void initViews() {
        // The intent must carry this extra; without it viewModel is null and isValidUser below
        // throws.
        viewModel = (FeedbackViewModel) getIntent().getSerializableExtra("viewmodel");

        // GONE rather than INVISIBLE, so the hidden phone field takes no space in the layout.
        phoneField.setVisibility(viewModel.isValidUser() ? View.GONE : View.VISIBLE);
        textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, while commit checks the trimmed text: "
                // ab " shows 5/1900 here but has length 2 in commit.
                textCounterTextView.setText(s.length() + "/" + MAX_LENGTH);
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
        // Trimmed first, so text made only of spaces counts as empty.
        String content = textEditText.getText().toString().trim();
        // The view model drops empty or over-long text without calling back, so both are stopped
        // here.
        if (TextUtils.isEmpty(content) || content.length() > MAX_LENGTH) {
            LoadingDialogManager.getInstance().showAlert("请填写反馈内容");
            return;
        }
        // A valid user sends a null phone; a guest's phone is sent trimmed, and an empty field
        // goes out as an empty string without a check.
        String phone = viewModel.isValidUser() ? null : phoneField.getContentText().trim();

        // The loading dialog is shown here because onViewModelActionStart below does nothing; the
        // completion callback dismisses it on both outcomes.
        LoadingDialogManager.getInstance().showLoading();
        viewModel.commitFeedback(phone, content, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {
            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {
                LoadingDialogManager.getInstance().dismissDialog();
                if (TextUtils.isEmpty(errorMessage)) {
                    LoadingDialogManager.getInstance().showAlert("感谢您的反馈", new DialogDismissListener() {
                        @Override
                        public void onDialogDismiss() {
                            // The screen closes only once the thank-you alert is dismissed, not
                            // when the request completes.
                            finish();
                        }
                    });
                } else {
                    // On failure the screen stays open with the typed text kept, so the user can
                    // retry.
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
    }
}
