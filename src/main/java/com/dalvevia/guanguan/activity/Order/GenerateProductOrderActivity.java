/*
 * Shows an order form for one product and submits it through a GenerateProductOrderViewModel,
 * which the launching intent carries under "viewmodel". After views are bound, initViews takes the
 * product from the view model and fills the header, size image, single-choice size and color
 * lists, delivery fields and payment fields. While the activity lives it is registered on the
 * default EventBus, and address and card messages update the view model and refresh the matching
 * fields. Commit validates the form, copies the entries into the view model and asks it to
 * generate the order. On success it opens payment and closes this screen.
 */
package com.dalvevia.guanguan.activity.Order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.AddressItem;
import com.dalvevia.guanguan.Model.CardItem;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.ProductColorItem;
import com.dalvevia.guanguan.Model.ProductDetailItem;
import com.dalvevia.guanguan.Model.ProductMeasureItem;
import com.dalvevia.guanguan.View.ButtonListView;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.Order.GenerateProductOrderViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.generate_product_order_layout)
public class GenerateProductOrderActivity extends BaseActivity {

    @ViewById(R.id.orderHeaderView)
    protected OrderHeaderView orderHeaderView;

    @ViewById(R.id.nameField)
    protected TextField nameField;
    @ViewById(R.id.phoneField)
    protected TextField phoneField;
    @ViewById(R.id.addressField)
    protected TextField addressField;

    @ViewById(R.id.sizeButtonList)
    protected ButtonListView sizeButtonList;
    @ViewById(R.id.colorButtonList)
    protected ButtonListView colorButtonList;
    @ViewById(R.id.sizeImageView)
    protected ImageView sizeImageView;

    @ViewById(R.id.cardField)
    protected TextField cardField;
    @ViewById(R.id.realityPayField)
    protected TextField realityPayField;

    @ViewById(R.id.commitButton)
    protected Button commitButton;

    /**
     * Shared state for the screen. It is set once in initViews and then read and written by
     * onEvent, doCommit and the header, size image, delivery and pay resets. It is null until
     * initViews runs.
     */
    GenerateProductOrderViewModel viewModel;
    /**
     * Taken from the view model once. The size and color option lists are built from its measures
     * and colors in their stored order.
     */
    private ProductDetailItem productDetailItem;


    @AfterViews
    protected void initViews() {
        // Requires the intent to carry the view model under "viewmodel". If it is absent, the cast
        // yields null and the next line throws a NullPointerException.
        this.viewModel = (GenerateProductOrderViewModel) getIntent().getSerializableExtra("viewmodel");
        this.productDetailItem = this.viewModel.getProductDetailItem();

        // The resets must run after productDetailItem is set, because the header, size image and
        // option lists all read it.
        this.resetHeaderView();
        this.resetSizeImageView();
        this.resetSizeButtons();
        this.resetColorButtons();
        this.resetDeliverFields();
        this.resetPayFields();

        this.initCommit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered after the parent's onCreate and unregistered in onDestroy, so onEvent can
        // receive messages only within that span.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers EventMessageItem posts here by the onEvent method name and parameter type.
     * A change-address message with a null obj clears both the selection and the field. Otherwise
     * obj is cast to AddressItem and its address is shown.
     */
    public void onEvent(EventMessageItem event) {
        if (event.id == EventMessageItem.MESSAGE_ID_CHANGE_ADDRESS) {
            if (event.obj == null) {
                this.viewModel.setSelectedAddressItem(null);
                this.addressField.setContentText(null);
                this.addressField.refreshViews();
            } else {
                this.viewModel.setSelectedAddressItem((AddressItem) event.obj);

                this.addressField.setContentText(this.viewModel.getSelectedAddressItem().address);
                this.addressField.refreshViews();
            }
        } else if (event.id == EventMessageItem.MESSAGE_ID_SELECT_CARD) {
            // A card message whose obj is null or not a CardItem is ignored, leaving the current
            // card in place.
            if (event.obj == null || event.obj instanceof CardItem == false)
                return;

            CardItem item = (CardItem)event.obj;
            this.viewModel.setSelectedCardItem(item);

            // Re-renders the card label and re-reads the pay amount from the view model once the
            // card has changed.
            this.resetPayFields();
        }
    }

    private void resetHeaderView() {
        // The price is shown as "￥ " followed by salesPrice as Java string conversion renders it.
        this.orderHeaderView.bind(this.productDetailItem.coverUrl,
                this.viewModel.getStudioName(),
                this.productDetailItem.name,
                "￥ " + this.productDetailItem.salesPrice);
    }

    private void resetSizeImageView() {
        this.sizeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateProductOrderActivity.this.viewModel.showSizeImage();
            }
        });

        ImageLoaderUtil.displayImage(this.productDetailItem.sizeImageUrl, this.sizeImageView, null);
    }

    private void resetSizeButtons() {
        // With no measures the method returns before configuring the list, so the list gets no
        // options.
        if (this.productDetailItem.measures == null || this.productDetailItem.measures.size() <= 0) {
            return;
        }

        ArrayList<String> options = new ArrayList<String>();

        // Options are added in measures order, so a selected position is also an index into
        // measures. doCommit relies on this when it passes the position to setSelectSizeIndex.
        for (ProductMeasureItem measureItem : this.productDetailItem.measures) {
            options.add(measureItem.title);
        }

        this.sizeButtonList.setOptions(options);
        // At most one size can be selected, which is why doCommit reads only the first selected
        // position.
        this.sizeButtonList.setMaxSelectCount(1);
        this.sizeButtonList.setSelectIfOnyOneChoise(true);
        this.sizeButtonList.refresh();
    }

    private void resetColorButtons() {
        if (this.productDetailItem.colors == null || this.productDetailItem.colors.size() <= 0) {
            return;
        }

        ArrayList<String> options = new ArrayList<String>();

        // Colors follow the same order rule as sizes: a selected color position indexes colors
        // directly.
        for (ProductColorItem color : this.productDetailItem.colors) {
            options.add(color.color);
        }

        this.colorButtonList.setOptions(options);
        this.colorButtonList.setMaxSelectCount(1);
        this.colorButtonList.setSelectIfOnyOneChoise(true);
        this.colorButtonList.refresh();
    }

    private void resetDeliverFields() {
        this.nameField.setContentText(this.viewModel.getUserName());
        this.nameField.refreshViews();

        this.phoneField.setContentText(this.viewModel.getUserPhone());
        this.phoneField.refreshViews();

        // The address is filled only when the view model already holds one. Otherwise the field
        // keeps its layout content until an address event arrives.
        if (this.viewModel.getSelectedAddressItem() != null) {
            this.addressField.setContentText(this.viewModel.getSelectedAddressItem().address);
            this.addressField.refreshViews();
        }

        this.addressField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateProductOrderActivity.this.viewModel.gotoSelectAddress();
            }
        });
    }

    private void resetPayFields() {
        if (this.viewModel.getSelectedCardItem() == null) {
            this.cardField.setContentText("未使用");
            this.cardField.refreshViews();
        } else {
            CardItem item = this.viewModel.getSelectedCardItem();

            String valueString = null;
            if (item.type == CardItem.CARD_TYPE.VALUE) {
                valueString = "使用" + item.value + "元优惠券";
            } else if (item.type == CardItem.CARD_TYPE.DISCOUNT) {
                // The discount value is multiplied by 10f before it joins the text, so a stored
                // 0.8 shows as 8.0 in the label. A VALUE card shows item.value unchanged.
                valueString = "使用" + item.value * 10f + "折优惠券";
            }

            // If the card type is neither VALUE nor DISCOUNT, valueString stays null and the label
            // is set to null.
            this.cardField.setContentText(valueString);
            this.cardField.refreshViews();
        }

        // The click listener is set again on each call and replaces the earlier one, since this
        // method reruns after every card event.
        this.cardField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateProductOrderActivity.this.viewModel.gotoSelectCard();
            }
        });

        // The pay amount is re-read from the view model on every call rather than kept here.
        this.realityPayField.setContentText("￥ " + this.viewModel.getRealityPay());
        this.realityPayField.refreshViews();
    }

    private void initCommit() {
        this.commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateProductOrderActivity.this.doCommit();
            }
        });
    }

    /**
     * Checks name, phone, size and color in that order and stops at the first gap with an alert.
     * Nothing is written to the view model unless all four checks pass. Name and phone are trimmed
     * first, so a field holding only spaces counts as empty.
     */
    final void doCommit() {
        String name = this.nameField.getContentText().trim();
        String phone = this.phoneField.getContentText().trim();

        ArrayList<Integer> selectedSizePositions = this.sizeButtonList.getSelectedPositions();
        ArrayList<Integer> selectedColorPositions = this.colorButtonList.getSelectedPositions();

        if (TextUtils.isEmpty(name)) {
            LoadingDialogManager.getInstance().showAlert("请填写收货人名称");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            LoadingDialogManager.getInstance().showAlert("请填写收货人电话");
            return;
        }

        if (selectedSizePositions == null || selectedSizePositions.size() == 0) {
            LoadingDialogManager.getInstance().showAlert("请选择尺码");
            return;
        }

        if (selectedColorPositions == null || selectedColorPositions.size() == 0) {
            LoadingDialogManager.getInstance().showAlert("请选择颜色");
            return;
        }

        this.viewModel.setUserName(name);
        this.viewModel.setUserPhone(phone);
        // Only the first selected position is used, and with a max select count of one there is at
        // most one.
        this.viewModel.setSelectColorIndex(selectedColorPositions.get(0));
        this.viewModel.setSelectSizeIndex(selectedSizePositions.get(0));

        this.viewModel.generateOrder(new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {
            }

            @Override
            public void onViewModelActionComplte(int actionId, String msg) {
                // A non-empty message means the order failed: it is shown as an alert and the form
                // stays open. An empty or null message means success.
                if (TextUtils.isEmpty(msg) == false) {
                    LoadingDialogManager.getInstance().showAlert(msg);

                    return;
                }

                // On success the payment screen opens and this form finishes, which removes it
                // from the back stack.
                viewModel.gotoPay();
                finish();
            }
        });
    }
}
