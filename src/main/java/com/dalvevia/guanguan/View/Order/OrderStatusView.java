/*
 * TextView that shows an order's status as a label followed by a colored status word, with the
 * label drawn in the tertiary color. The status picks the word and its color. The reserved flag
 * overrides both with the reserved text in orange, whatever the status. A null status leaves the
 * current text as it is.
 */
package com.dalvevia.guanguan.View.Order;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.R;

/**
 * The status view for order page
 */
public class OrderStatusView extends TextView {

    public OrderStatusView(Context context) {
        super(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOrderStatus(OrderItem.ORDER_STATUS status, boolean reserved) {
        if (status != null) {
            String statusString = null;
            // Tertiary is the starting color and stays in use for any status no case sets.
            int color = this.getResources().getColor(R.color.color_tertiary);

            switch (status) {
                case WAIT_PAY: {
                    statusString = "待支付";
                    color = this.getResources().getColor(R.color.color_orange);
                }
                break;
                case PAYING: {
                    statusString = "支付中";
                    color = this.getResources().getColor(R.color.color_orange);
                }
                break;
                case PAYED: {
                    statusString = "已支付";
                    color = this.getResources().getColor(R.color.color_orange);
                }
                break;
                // COMMENT falls through to COMPLETE, so both show the completed text in blue.
                case COMMENT:
                case COMPLETE: {
                    statusString = "已完成";
                    color = this.getResources().getColor(R.color.color_primary_blue);
                }
                break;
                case CANCELED: {
                    statusString = "已取消";
                    color = this.getResources().getColor(R.color.color_tertiary);
                    break;
                }
            }


            // Checked after the switch, so reserved wins over every status, CANCELED included.
            if (reserved) {
                statusString = "已预约";
                color = this.getResources().getColor(R.color.color_orange);
            }

            SpannableString spannableString = new SpannableString("订单状态：" + statusString);

            // the first 5 characters are the label, the rest is the status
            spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_tertiary)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The status span runs from the end of the label to the end of the text; a
            // three-character status gives length 8 and a span from 5 to 8.
            spannableString.setSpan(new ForegroundColorSpan(color), 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.setText(spannableString);
        }
    }
}
