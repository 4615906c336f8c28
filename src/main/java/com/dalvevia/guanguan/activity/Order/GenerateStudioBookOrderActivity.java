/*
 * Shows a form for booking a studio from a view model passed in the launching intent, then commits
 * it. initViews fills the header, the region and distance line and the fee area from that view
 * model, and wires the time field and the commit button to it. Picked times and payment completion
 * arrive later as EventBus events, and onEvent pushes the time back into the view model. Bus
 * registration spans onCreate to onDestroy.
 */
package com.dalvevia.guanguan.activity.Order;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.Order.GenerateStudioBookOrderViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.DialogDismissListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.generate_studio_book_order_activity)
public class GenerateStudioBookOrderActivity extends BaseActivity {

    /**
     * Set only in initViews from the "viewmodel" intent extra, so the launching intent must carry
     * a serializable GenerateStudioBookOrderViewModel; every later handler reads it.
     */
    GenerateStudioBookOrderViewModel viewModel;

    @ViewById(R.id.gg_order_book_title_bar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.gg_order_book_tv_time)
    protected TextField timeField;

    @ViewById(R.id.gg_order_book_models)
    protected OrderHeaderView orderHeaderView;

    @ViewById(R.id.gg_order_book_tv_distance)
    protected TextView distanceField;

    @ViewById(R.id.gg_generate_studio_book_order_book_fee_area)
    protected View bookFeeArea;

    @ViewById(R.id.gg_generate_studio_book_order_book_fee_text)
    protected TextView bookFeeTextView;

    @ViewById(R.id.gg_generate_studio_book_order_commit_btn)
    protected Button commitButton;

    @AfterViews
    protected void initViews() {
        viewModel = (GenerateStudioBookOrderViewModel) getIntent().getSerializableExtra("viewmodel");
        orderHeaderView.bind(viewModel.getImageUrl(), viewModel.getName());
        // Tapping only asks the view model to start time selection; the chosen value comes back
        // through onEvent, not through this listener.
        timeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.selectTime();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener brackets the request: the start callback shows loading and disables
                // the button so a second tap cannot send a second commit, and the complete
                // callback undoes both before looking at the result.
                viewModel.doCommit(new ViewModelActionListener() {
                    @Override
                    public void onViewModelActionStart(int actionId) {
                        LoadingDialogManager.getInstance().showLoading();
                        commitButton.setEnabled(false);
                    }

                    @Override
                    public void onViewModelActionComplte(int actionId, String message) {
                        LoadingDialogManager.getInstance().dismissDialog();
                        commitButton.setEnabled(true);

                        // An empty or null message means success. With a positive book fee the
                        // view model moves on to the next step and this screen closes; with no fee
                        // a success alert is shown and the screen closes only once it is
                        // dismissed. A non-empty message is shown as an alert and the form stays
                        // open for another try.
                        if (TextUtils.isEmpty(message)) {
                            if (viewModel.getBookFee() > 0) {
                                viewModel.gotoNext();
                                finish();
                            } else {
                                LoadingDialogManager.getInstance().showAlert("\u9884\u7ea6\u5de5\u4f5c\u5ba4\u6210\u529f", new DialogDismissListener() {
                                    @Override
                                    public void onDialogDismiss() {
                                        finish();
                                    }
                                });
                            }

                        } else {
                            LoadingDialogManager.getInstance().showAlert(message);
                        }
                    }
                });
            }
        });

        // The distance line is filled only when a region is set, and the distance is appended only
        // when it is positive.
        if (!TextUtils.isEmpty(viewModel.getRegion())) {
            distanceField.setText("\u5979\u5728" + viewModel.getRegion());
            if (viewModel.getDistance() > 0) {
                // Above 1000 the distance is shown in whole kilometres, truncated, otherwise in
                // whole metres: 2500 gives 2Km, exactly 1000 stays 1000m, 800 gives 800m.
                String tmepStringDistance = "\u8ddd\u60a8" + (viewModel.getDistance() > 1000 ? ((int) (viewModel.getDistance() / 1000)) + "Km" : ((int) viewModel.getDistance() ) + "m");
                if(!TextUtils.isEmpty(tmepStringDistance)) {
                    distanceField.setText("\u5979\u5728" + viewModel.getRegion() +"," + tmepStringDistance);
                }
            }
        }

        // A positive fee shows the fee area; zero or less hides it entirely.
        if (viewModel.getBookFee() > 0) {
            bookFeeArea.setVisibility(View.VISIBLE);

            SpannableString temp = new SpannableString("\u9884\u7ea6\u91d1\uff1a\uffe5" + viewModel.getBookFee());

            // The first four characters, the fixed label, take the main text colour, and
            // everything from index 4 to the end, including the amount, takes the highlight
            // colour.
            temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gg_main_text_color)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gg_special_main_text_color)), 4, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            bookFeeTextView.setText(temp);
        } else {
            bookFeeArea.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles every EventMessageItem posted on the default bus while this activity is registered.
     * A time-selection message with a String payload must split into exactly two comma-separated
     * parts or it is ignored; "D,14" is stored in the view model as the two-part array and shown
     * as "D 14:00". A payment-complete message closes the screen whatever its payload.
     */
    public void onEvent(EventMessageItem messageItem)
    {
        // event 3 carries the picked date and hour as "date,hour"
        if (messageItem.obj instanceof String &&
                messageItem.id == EventMessageItem.MESSAGE_ID_SELECT_STUDIO_TIME) {
            String[] timeInfo = ((String)messageItem.obj).split(",");
            if (timeInfo.length == 2) {
                String timeString = timeInfo[0] + " " + timeInfo[1] + ":00";
                viewModel.setSelectBookDate(timeInfo);
                timeField.setContentText(timeString);
                timeField.refreshViews();
            }
        } else if (messageItem.id == EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE)
        {
            finish();
        }
    }
}
