// Stand-in for the PhotoPicker library's PhotoPickerActivity, written from the app's callers (SettingsActivity,
// CustomWithPictureFragment, through PhotoPickerIntent); not the library's code. Built in code, no layout: a list of the
// image files (jpg, jpeg, png, gif, webp, bmp; by name) in one folder, each with a tick box, the user ticks up to the
// photo count, and "完成" returns RESULT_OK with getStringArrayListExtra("SELECTED_PHOTOS") holding the ticked files'
// paths. With setShowCamera(true) and a camera app present, "拍照" takes a photo, saves it in the folder and ticks it.
// The folder is the system property photopicker.dir, or the external Pictures folder when it is unset.
// The app's manifest must declare this activity.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final int REQUEST_TAKE_PHOTO = 1;

    private final ArrayList<File> photos = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private File folder;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        String dir = System.getProperty("photopicker.dir");
        folder = dir != null ? new File(dir) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    photos.add(file);
                }
            }
        }

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (File photo : photos) {
            adapter.add(photo.getName());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && selected().size() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多只能选择" + maxCount + "张照片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout buttons = new LinearLayout(this);
        final Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false) && camera.resolveActivity(getPackageManager()) != null) {
            buttons.addView(button("拍照", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(camera, REQUEST_TAKE_PHOTO);
                }
            }));
        }
        buttons.addView(button("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected()));
                finish();
            }
        }));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /** A photo taken with the camera is saved into the folder, added to the list and ticked if the count allows. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object photo = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != RESULT_OK || !(photo instanceof Bitmap)) {
            return;
        }
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        photos.add(file);
        adapter.add(file.getName());
        listView.setItemChecked(photos.size() - 1, selected().size() < maxCount);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private ArrayList<String> selected() {
        ArrayList<String> paths = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < photos.size(); i++) {
            if (checked.get(i)) {
                paths.add(photos.get(i).getAbsolutePath());
            }
        }
        return paths;
    }
}
