/*
 * Shows an order header made of an icon loaded from a URL plus a title, subtitle and note, filling
 * the child views of the order_header layout. The two- and three-argument bind overloads pass null
 * for the missing texts and all end in the four-argument bind, so any text that is null or empty
 * is hidden. The child view fields are assigned by OrderHeaderView_ once its layout is inflated,
 * so bind must only be called after that.
 */
package com.dalvevia.guanguan.View.Order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The header view for an order
 */
@EViewGroup(R.layout.order_header)
public class OrderHeaderView extends RelativeLayout {
    @ViewById(R.id.icon)
    protected ImageView icon;

    @ViewById(R.id.title)
    protected TextView title;

    @ViewById(R.id.subtitle)
    protected TextView subtitle;

    @ViewById(R.id.note)
    protected TextView note;

    public OrderHeaderView(Context context) {
        super(context);
    }

    public OrderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(String iconUrl, String title) {
        this.bind(iconUrl, title, null);
    }

    public void bind(String iconUrl, String title, String subtitle) {
        this.bind(iconUrl, title, subtitle, null);
    }

    public void bind(String iconUrl, String title, String subtitle, String note) {
        // The icon is handed to the loader on every call, whatever iconUrl holds, with null passed
        // as the third argument.
        ImageLoaderUtil.displayImage(iconUrl, this.icon, null);

        // GONE rather than INVISIBLE, so a missing line takes no space; the VISIBLE branch undoes
        // a GONE left by an earlier bind when the same view is bound again.
        if (TextUtils.isEmpty(title)) {
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        }

        if (TextUtils.isEmpty(subtitle)) {
            this.subtitle.setVisibility(View.GONE);
        } else {
            this.subtitle.setVisibility(View.VISIBLE);
            this.subtitle.setText(subtitle);
        }

        if (TextUtils.isEmpty(note)) {
            this.note.setVisibility(View.GONE);
        } else {
            this.note.setVisibility(View.VISIBLE);
            this.note.setText(note);
        }
    }
}
