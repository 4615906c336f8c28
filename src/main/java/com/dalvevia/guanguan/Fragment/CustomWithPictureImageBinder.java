/*
 * Fills the photo grid cells of CustomWithPictureFragment from its imageArray. newView inflates
 * item_custom_picture when no cell is passed in and wires its delete button. bindData sets the
 * bitmap and hides the delete button on the last cell, the add image.
 */
package com.dalvevia.guanguan.Fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.interfaces.ListItemBinder;

class CustomWithPictureImageBinder
implements ListItemBinder {
    final CustomWithPictureFragment fragment;

    CustomWithPictureImageBinder(CustomWithPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindData(int position, View view, ViewGroup parent) {
        // Positions past the end of the list are left untouched.
        if (position < this.fragment.imageArray.size()) {
            ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
            View deleteButton = view.findViewById(R.id.delete);
            imageView.setImageBitmap(this.fragment.imageArray.get(position));
            // For example, with three entries, cells 0 and 1 show a delete button and cell 2 does
            // not.
            if (position == this.fragment.imageArray.size() - 1) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View newView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.item_custom_picture, null);
        }
        // Attached on every call, so a recycled cell deletes the position it now shows.
        view.findViewById(R.id.delete).setOnClickListener(new CustomWithPictureDeleteClickListener(this, position));
        return view;
    }

}
