package com.dalvevia.guanguan.Fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvevia.guanguan.interfaces.ListItemBinder;

/**
 * Fills grid cells from imageArray, one bitmap per cell.
 */
class CustomWithPictureFragment$3
implements ListItemBinder {
    final CustomWithPictureFragment this$0;

    CustomWithPictureFragment$3(CustomWithPictureFragment customWithPictureFragment) {
        this.this$0 = customWithPictureFragment;
    }

    @Override
    public void bindData(int position, View view, ViewGroup viewGroup) {
        // Positions past the end of the array are left unbound.
        if (position < this.this$0.imageArray.size()) {
            ImageView imageView = (ImageView)view.findViewById(2131624076);
            View deleteButton = view.findViewById(2131624261);
            imageView.setImageBitmap(this.this$0.imageArray.get(position));
            // The last cell is the add-photo image, so it has no delete button.
            if (position == this.this$0.imageArray.size() - 1) {
                deleteButton.setVisibility(8);
            } else {
                deleteButton.setVisibility(0);
            }
        }
    }

    @Override
    public View newView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.this$0.getActivity()).inflate(2130968698, null);
        }
        // Attached on every call, so a recycled cell deletes the position it now shows.
        view.findViewById(2131624261).setOnClickListener(new CustomWithPictureFragment$3$1(this, position));
        return view;
    }

}
