/*
 * Lets the user type a new name and submits it through a view model passed in the launching
 * intent. After the views are bound, initViews reads the view model from the "viewmodel" extra and
 * makes the button call doCommit. doCommit checks the trimmed text, then hands it to the view
 * model; an empty completion message closes the screen, and any other message is shown as an
 * alert.
 */
package com.dalvevia.guanguan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.ChangeNameViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.change_name_view)
public class ChangeNameActivity extends BaseActivity {

    @ViewById
    protected NavigationBar navigationBar;

    @ViewById
    protected TextField textField;

    @ViewById
    protected Button button;

    private ChangeNameViewModel viewModel;

    @AfterViews
    protected void initViews() {
        // Read here because doCommit depends on it and no click can reach doCommit before this
        // listener is attached just below.
        this.viewModel = (ChangeNameViewModel) this.getIntent().getSerializableExtra("viewmodel");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCommit();
            }
        });
    }

     final void doCommit() {
        // Trimming makes input of only spaces count as empty, so it is rejected locally before any
        // request; for example "  Ann " is sent as "Ann".
        String name = textField.getContentText().trim();

        if (TextUtils.isEmpty(name)) {
            LoadingDialogManager.getInstance().showAlert("请填写名称");
            return;
        }

        viewModel.changeUserName(name, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int requestType) {

            }

            @Override
            public void onViewModelActionComplte(int requestType, String msg) {
                // TextUtils.isEmpty treats null and "" alike, so either means success and ends the
                // screen; any other text is treated as an error and the user stays on the form to
                // retry.
                if (TextUtils.isEmpty(msg)) {
                    finish();
                } else {
                    LoadingDialogManager.getInstance().showAlert(msg);
                }
            }
        });
    }
}
