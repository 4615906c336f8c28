/*
 * Collects the current password, a new one and its confirmation, and submits the change through a
 * view model passed in the launching intent. initViews reads the view model from the "viewmodel"
 * extra and makes the commit button call doCommit. doCommit runs its checks in order, stops at the
 * first failure with an alert, and only when all pass asks the view model to change the password.
 * An empty completion message closes the screen, and any other message is shown as an alert.
 */
package com.dalvevia.guanguan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.ChangePasswordViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.change_password_view)
public class ChangePasswordActivity extends BaseActivity {

    @ViewById
    protected NavigationBar navigationBar;

    @ViewById
    protected TextField oldPassword;

    @ViewById
    protected TextField newPassword;

    @ViewById
    protected TextField verifyPassword;

    /**
     * The field name differs from the layout id, so the id is named explicitly.
     */
    @ViewById(R.id.button)
    protected Button commit;

    private ChangePasswordViewModel viewModel;

    @AfterViews
    protected void initViews() {
        // Must be set before any click, since doCommit calls it; the listener below is attached
        // only after this assignment.
        this.viewModel = (ChangePasswordViewModel) this.getIntent().getSerializableExtra("viewmodel");

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCommit();
            }
        });
    }

     final void doCommit() {
        // All three values are trimmed, so surrounding spaces are dropped before the checks and
        // before sending; " abc " and "abc" count as a match.
        String oldPwd = oldPassword.getContentText().trim();
        String newPwd = newPassword.getContentText().trim();
        String verifyPwd = verifyPassword.getContentText().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            LoadingDialogManager.getInstance().showAlert("请填写原密码");
            return;
        }

        if (TextUtils.isEmpty(newPwd)) {
            LoadingDialogManager.getInstance().showAlert("请填写新密码");
            return;
        }

        // The confirmation needs no emptiness check of its own: by this point newPwd is non-empty,
        // so an empty confirmation always fails this comparison.
        if (!newPwd.equals(verifyPwd)) {
            LoadingDialogManager.getInstance().showAlert("密码不一致");
            return;
        }

        viewModel.changePassword(oldPwd, newPwd, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int requestType) {

            }

            @Override
            public void onViewModelActionComplte(int requestType, String msg) {
                // Null or "" both mean success and end the screen; any other text is shown, and
                // the fields keep their values for another try.
                if (TextUtils.isEmpty(msg)) {
                    finish();
                } else {
                    LoadingDialogManager.getInstance().showAlert(msg);
                }
            }
        });
    }
}
