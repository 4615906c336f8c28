/*
 * Order form for booking a product: it shows the product header, custom fee, chosen time and
 * coupon, and submits the order through a view model passed in the intent under "viewmodel". Time
 * and coupon are picked on other screens opened by the view model's selectTime and selectCard.
 * Their results come back as EventBus events handled in onEvent, which updates the view model and
 * refreshes the matching fields. The activity is registered with the default EventBus from
 * onCreate to onDestroy, and after a successful commit it hands off to payment and closes.
 */
package com.dalvevia.guanguan.activity.Order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.Model.CardItem;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.Order.GenerateProductBookOrderViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.book_order_layout)
public class GenerateProductBookOrderActivity extends BaseActivity {

    @ViewById(R.id.header)
    protected OrderHeaderView orderHeaderView;

    @ViewById(R.id.commit)
    protected Button commitButton;

    @ViewById(R.id.time_field)
    protected TextField timeField;

    @ViewById(R.id.custom_fee_field)
    protected TextField customFeeField;

    @ViewById(R.id.card_field)
    protected TextField cardField;

    @ViewById(R.id.reality_pay_field)
    protected TextField realityField;

    /**
     * Set in initViews from the intent extra; onEvent and all click handlers read it.
     */
    GenerateProductBookOrderViewModel viewModel;

    final void commit(){
        viewModel.generateOrder(new ViewModelActionListener() {
            @Override
            public void onViewModelActionComplte(int tag, String errorMessage) {
                LoadingDialogManager.getInstance().dismissDialog();
                commitButton.setEnabled(true);
                if(TextUtils.isEmpty(errorMessage)){
                    // gotoPay runs before finish, so the payment screen is started from this one
                    // and the filled form is then closed.
                    viewModel.gotoPay();
                    finish();
                }else{
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }

            }

            @Override
            public void onViewModelActionStart(int tag) {
                // A loading indicator and a disabled button keep the order from being submitted
                // twice while the request runs; the completion callback undoes both before
                // checking the result.
                LoadingDialogManager.getInstance().showLoading();
                commitButton.setEnabled(false);
            }
        });
    }

    private void resetPayFields(){
        if(viewModel.getSelectCardItem() == null) {
            cardField.setContentText("未使用");
            cardField.refreshViews();
        }else{
            CardItem card = viewModel.getSelectCardItem();
            String cardText = null;
            // VALUE shows the amount in yuan; DISCOUNT multiplies by 10 to express the 折 scale,
            // e.g. a value of 0.8 reads "使用8.0折优惠券".
            if(card.type == CardItem.CARD_TYPE.VALUE){
                cardText = "使用" + card.value + "元优惠券";
            }else if(card.type == CardItem.CARD_TYPE.DISCOUNT){
                cardText = "使用" + (card.value*10.0f) + "折优惠券";
            }
            cardField.setContentText(cardText);
            cardField.refreshViews();
        }
        cardField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.selectCard();
            }
        });
        // The payable amount is read again on every call, so after a card change it reflects the
        // new coupon.
        realityField.setContentText("￥ " + viewModel.getRealityFee());
        realityField.refreshViews();
    }

    @AfterViews
    protected void initViews(){
        viewModel = (GenerateProductBookOrderViewModel)getIntent().getSerializableExtra("viewmodel");
        orderHeaderView.bind(viewModel.getProductCover(), viewModel.getStudioName(), viewModel.getProductName(), "￥ "+viewModel.getOrderPrice());
        timeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.selectTime();
            }
        });
        // Exact comparison with 0.0f: only a fee of exactly zero shows "无" (none); any other value
        // is shown with a "￥ " prefix.
        if(viewModel.getCustomFee() == 0.0f) {
            customFeeField.setContentText("无");
            customFeeField.refreshViews();
        }else{
            customFeeField.setContentText("￥ " + viewModel.getCustomFee());
            customFeeField.refreshViews();
        }
        resetPayFields();
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bound the window in which onEvent can be
        // called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // id 6 carries the chosen card, id 3 a "date,hour" string
    public void onEvent(EventMessageItem item){
        if(item.id == EventMessageItem.MESSAGE_ID_SELECT_CARD ){
            // Card events without a CardItem payload are ignored; a valid one updates the
            // selection and redraws both the card and payable fields.
            if(item.obj!=null && item.obj instanceof CardItem){
                CardItem card = (CardItem)item.obj;
                viewModel.setSelectCardItem(card);
                resetPayFields();
            }
        }else if(item.obj instanceof String && item.id == EventMessageItem.MESSAGE_ID_SELECT_STUDIO_TIME){
            // Expects exactly two comma-separated parts, date then hour; e.g. "D,14" shows as "D
            // 14:00" and the split array goes to the view model. Any other shape is ignored.
            String[] times = ((String)item.obj).split(",");
            if(times.length == 2){
                String timeText = times[0] + " " + times[1]+":00";
                viewModel.setSelectDate(times);
                timeField.setContentText(timeText);
                timeField.refreshViews();
            }
        }
    }

}
