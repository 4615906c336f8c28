/*
 * Form for sending a request made of text and photos. imageArray holds the chosen bitmaps followed
 * by one add-photo image, and the grid adapter's count is set to its size after each change. While
 * that image is the only entry, the plain add button shows instead of the grid. selectPhoto opens
 * a picker whose result refills imageArray in onActivityResult. commit sends every entry but the
 * last, together with the trimmed text, and the reply listener clears the form on success.
 */
package com.dalvevia.guanguan.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.GridView;
import com.dalvevia.guanguan.ViewModel.CustomWithPictureViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(value=R.layout.fragment_custom_with_picture)
public class CustomWithPictureFragment
extends Fragment {
    /**
     * Matched in onActivityResult to pick out the photo picker's result.
     */
    public static final int REQUEST_CODE_IMAGE = 10;
    /**
     * Created in initGridView with a count of 0; the count is updated by hand after each change to
     * imageArray.
     */
    ItemListAdapter adapter;
    @ViewById(value=R.id.add_button)
    protected ImageButton addButton;
    @ViewById(value=R.id.commit)
    protected Button commitButton;
    @ViewById(value=R.id.edittext)
    protected EditText editText;
    @ViewById(value=R.id.gridView)
    protected GridView gridView;
    /**
     * Read directly by the binder and the reply listener. initImageArray creates it during init,
     * and no shown code sets it back to null.
     */
    ArrayList<Bitmap> imageArray;
    @ViewById(value=R.id.placeholder)
    protected TextView placeHolderView;
    private CustomWithPictureViewModel viewModel;

    /**
     * More than one entry means at least one real photo; for example, size 3 is two photos plus
     * the add image, so the grid shows. Size 1 shows the add button instead.
     */
    final void changeGridViewVisibility() {
        if (this.imageArray != null && this.imageArray.size() > 1) {
            this.addButton.setVisibility(View.GONE);
            this.gridView.setVisibility(View.VISIBLE);
        } else {
            this.addButton.setVisibility(View.VISIBLE);
            this.gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Called on each text change and after a successful commit.
     */
    final void changePlaceHolderVisibility() {
        if (TextUtils.isEmpty(this.editText.getText().toString())) {
            this.placeHolderView.setVisibility(View.VISIBLE);
        } else {
            this.placeHolderView.setVisibility(View.GONE);
        }
    }

    /**
     * subList leaves out the last entry, the add image, and is a view over imageArray, not a copy.
     * Nothing is sent when there are no photos and the trimmed text is empty. Otherwise the button
     * stays disabled until the reply listener enables it again.
     */
    final void commit() {
        List<Bitmap> images = new ArrayList<Bitmap>();
        if (this.imageArray != null && this.imageArray.size() > 1) {
            images = this.imageArray.subList(0, this.imageArray.size() - 1);
        }
        String content = this.editText.getText().toString().trim();
        if (images.size() != 0 || !TextUtils.isEmpty(content)) {
            this.commitButton.setEnabled(false);
            this.viewModel.doCommit(images, content, new CustomWithPictureCommitReplyListener(this));
        }
    }

    /**
     * The last index is the add image; it and any index past it are ignored.
     */
    final void deleteImageAtIndex(int index) {
        if (index < this.imageArray.size() - 1) {
            this.imageArray.remove(index);
            this.adapter.setCount(this.imageArray.size());
            this.changeGridViewVisibility();
        }
    }

    private void initAddButton() {
        this.addButton.setOnClickListener(new CustomWithPictureAddClickListener(this));
    }

    private void initCommitButton() {
        this.commitButton.setOnClickListener(new CustomWithPictureCommitClickListener(this));
    }

    private void initEditText() {
        this.editText.addTextChangedListener(new CustomWithPictureTextWatcher(this));
    }

    private void initGridView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.gridView.getLayoutParams();
        // The spacing leaves room for two items per row: the screen width minus the grid's side
        // margins and two item widths. For example, 1080 minus 40 and 40 minus 2 × 480 gives 40
        // px.
        this.gridView.setHorizontalSpacing(ScreenAdapter.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin - this.getResources().getDimensionPixelOffset(R.dimen.custom_picture_item_width) * 2);
        this.adapter = new ItemListAdapter(0, new CustomWithPictureImageBinder(this));
        this.gridView.setOnItemClickListener(new CustomWithPictureItemClickListener(this));
        this.gridView.setAdapter(this.adapter);
    }

    /**
     * Recycles every bitmap held so far, then empties the list. Callers must then reset the
     * adapter count, because the list shrinks to one entry.
     */
    final void initImageArray() {
        if (this.imageArray == null) {
            this.imageArray = new ArrayList<Bitmap>();
        }
        for (Bitmap bitmap : this.imageArray) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        this.imageArray.clear();
        // Asks for a collection after the old bitmaps are freed and before the next decode.
        System.gc();
        // the last entry is always the "add photo" placeholder image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_add_picture, options);
        this.imageArray.add(bitmap);
    }

    /**
     * The picker opens only when requireLogin returns false. It allows up to 10 photos and offers
     * the camera.
     */
    final void selectPhoto() {
        if (!UserSession.getInstance().requireLogin()) {
            PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(this.getActivity());
            photoPickerIntent.setPhotoCount(10);
            photoPickerIntent.setShowCamera(true);
            this.startActivityForResult(photoPickerIntent, REQUEST_CODE_IMAGE);
        }
    }

    @AfterViews
    protected void init() {
        this.initImageArray();
        this.initAddButton();
        this.initGridView();
        this.initEditText();
        this.initCommitButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the picker replaces all earlier photos, because initImageArray clears
        // them first.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE && data != null) {
            this.initImageArray();
            // The picker returns the chosen file paths under the SELECTED_PHOTOS extra.
            ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (paths != null && paths.size() != 0) {
                try {
                    for (String path : paths) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        // Inserted in front of the add-photo image so that image stays last. A
                        // file that cannot be decoded is skipped.
                        if (bitmap != null) {
                            this.imageArray.add(this.imageArray.size() - 1, bitmap);
                        }
                    }
                }
                catch (Exception e) {
                    // An exception ends the loop, and the photos decoded before it are kept.
                    e.printStackTrace();
                }
            }
            // Also after a pick with nothing ticked, which has just cleared the earlier photos.
            this.adapter.setCount(this.imageArray.size());
            this.changeGridViewVisibility();
        }
    }

    public void updateViewModel(ViewModelProtocol model) {
        // The model must be a CustomWithPictureViewModel; the cast throws for any other type.
        this.viewModel = (CustomWithPictureViewModel)model;
    }

}
