/*
 * Shows a dismissible chooser between booking a studio visit and buying a ready-made product,
 * above a sentence naming the studio's region. initViews takes the view model from the launching
 * intent and connects the background, the close icon and the two buttons. Both buttons pass
 * navigation to the view model and then close this screen. updateLocation runs last because the
 * sentence is built from the view model.
 */
package com.dalvevia.guanguan.activity.Order;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.ViewModel.Order.ChooseGenerateProductOrderWayViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_generate_product_order)
public class ChooseGenerateProductOrderWayActivity extends BaseActivity {
    @ViewById(R.id.activity_choose_generate_order_way_location_textview)
    protected TextView locationTextView;
    @ViewById(R.id.activity_choose_generate_order_way_common_book)
    protected Button bookButton;
    @ViewById(R.id.activity_choose_generate_order_way_phone_book)
    protected Button productButton;

    @ViewById(R.id.base_activity_container_view)
    protected View containerView;
    @ViewById(R.id.activity_choose_generate_order_way_close_imageview)
    protected ImageView closeButton;

    ChooseGenerateProductOrderWayViewModel viewModel;

    /**
     * Colors the sentence in three spans: the five-character prefix [0,5), the region [5,5+n) and
     * the rest [5+n,end). For example, a region of length 4 gives [0,5), [5,9) and [9,end). The
     * offsets only line up if getStudioRegion returns the same string on all three calls and in
     * the concatenation.
     */
    private void updateLocation() {
        String text = "此工作室在" + viewModel.getStudioRegion() + "，如果您不方便到工作室，可选择下方的高级成衣。";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondaryText)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_price)), 5, 5+viewModel.getStudioRegion().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondaryText)), 5+viewModel.getStudioRegion().length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        locationTextView.setText(ss);
    }

    @AfterViews
    protected void initViews() {
        // The launcher must put a ChooseGenerateProductOrderWayViewModel under the "viewmodel"
        // extra. updateLocation and both buttons use it.
        this.viewModel = (ChooseGenerateProductOrderWayViewModel)getIntent().getSerializableExtra("viewmodel");

        // A tap on the outer container or on the close icon closes the chooser without choosing
        // anything.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The view model starts the next page first, and finish then removes this chooser so Back
        // does not return to it.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoBookPage();
                finish();
            }
        });

        productButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoBuyProductPage();
                finish();
            }
        });

        // This must come after viewModel is assigned, because the sentence reads the studio region
        // from it.
        updateLocation();
    }

}
