/*
 * Shows the user's settings: name, avatar, support number and cache size come from a
 * SettingsViewModel passed in the launching intent, and each row tap goes to its own handler. Most
 * handlers simply hand off to the view model. The avatar row opens a one-photo picker; the result
 * comes back through onActivityResult, is shown at once and is then uploaded as bytes. Cache
 * clearing runs on a worker thread and refreshes the size label afterwards. The screen subscribes
 * to the default EventBus in onCreate and unsubscribes in onDestroy, so onEvent can update the
 * name and avatar while it is alive.
 */
package com.dalvevia.guanguan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.SettingsViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.BitmapUtil;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    @ViewById(R.id.navigationBar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.nameField)
    protected TextField nameField;

    @ViewById(R.id.headArea)
    protected TextField headArea;

    @ViewById(R.id.headImageView)
    protected ImageView headImageView;

    @ViewById(R.id.passwordField)
    protected TextField passwordField;

    @ViewById(R.id.clearCacheField)
    protected TextField clearCacheField;

    @ViewById(R.id.supportField)
    protected TextField supportField;

    @ViewById(R.id.feedbackField)
    protected TextField feedbackField;

    @ViewById(R.id.aboutField)
    protected TextField aboutField;

    @ViewById(R.id.logoutField)
    protected TextField logoutField;

    /**
     * Request code sent with the picker intent; onActivityResult ignores any result that does not
     * carry it.
     */
    public static final int REQUEST_CODE_IMAGE = 10;

    SettingsViewModel viewModel;

    /**
     * Runs once the layout's views are bound. The caller must put a Serializable SettingsViewModel
     * under the "viewmodel" extra, because every handler below reads the field set here.
     */
    @AfterViews
    protected void initViews() {
        viewModel = (SettingsViewModel)getIntent().getSerializableExtra("viewmodel");

        nameField.setContentText(viewModel.getUserName());
        nameField.refreshViews();

        ImageLoaderUtil.displayImage(viewModel.getUserHeadImageUrl(), headImageView, this.getResources().getDrawable(R.drawable.icon_headDefaultImage2));

        supportField.setContentText(viewModel.getSupportPhoneNumber());
        supportField.refreshViews();

        // The label shows the size computed now; clearCache recomputes it after clearing.
        clearCacheField.setContentText(viewModel.formatSizeString());
        clearCacheField.refreshViews();

        headArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });

        nameField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changeName();
            }
        });

        passwordField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changePassword();
            }
        });

        clearCacheField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearCache();
            }
        });

        feedbackField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intoFeedback();
            }
        });

        supportField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callSupport();
            }
        });

        aboutField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intoAbout();
            }
        });

        // Hides the logout row when the view model reports the user as not valid; its listener is
        // still attached below, but a GONE view receives no taps.
        if (!viewModel.isUserValid())
            logoutField.setVisibility(View.GONE);

        logoutField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doLogout();
            }
        });

    }

    /**
     * Acts only on an OK result for REQUEST_CODE_IMAGE that has data and at least one path under
     * "SELECTED_PHOTOS"; anything else returns silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE_IMAGE || data == null) {
            return;
        }

        ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            return;
        }

        // Uses only the first path, which matches the picker's limit of one photo. The decoded
        // bitmap is displayed before uploadImage is called.
        Bitmap bitmap = BitmapFactory.decodeFile(selectedPhotos.get(0));
        headImageView.setImageBitmap(bitmap);
        uploadImage(BitmapUtil.toBytes(bitmap));
    }

    /**
     * Does nothing when UserSession.requireLogin() returns true. Otherwise it opens the picker,
     * limited to one photo and offering the camera, and the answer arrives in onActivityResult.
     */
    final void selectPhoto() {
        if (UserSession.getInstance().requireLogin())
            return;

        PhotoPickerIntent intent = new PhotoPickerIntent(SettingsActivity.this);
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    final void changeName() {
        viewModel.intoChangeName();
    }

    final void changePassword() {
        viewModel.intoChangePassword();
    }

    /**
     * Shows the loading dialog and clears the image cache on a new thread. It then posts back with
     * runOnUiThread because views may only be touched on the UI thread. The alert and the
     * recomputed size appear only after clearing has finished.
     */
    final void clearCache() {
        LoadingDialogManager.getInstance().showLoading();
        new Thread(new Runnable() {
            public void run() {
                ImageLoaderUtil.clearCache();
                runOnUiThread(new Runnable() {
                    public void run() {
                        LoadingDialogManager.getInstance().showAlert("清除缓存成功");

                        clearCacheField.setContentText(viewModel.formatSizeString());
                        clearCacheField.refreshViews();
                    }
                });
            }
        }).start();
    }

    final void intoFeedback() {
        viewModel.intoFeedback();
    }

    /**
     * The "android.intent.action.CALL" action with a tel: URI places the call directly instead of
     * opening the dialer, and Android allows it only with the CALL_PHONE permission.
     */
    final void callSupport() {
        startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + viewModel.getSupportPhoneNumber())));
    }

    final void intoAbout() {
        viewModel.intoAbout();
    }

    /**
     * Asks for confirmation first. The negative button has no listener, so it only dismisses the
     * dialog; the positive one logs out through the view model and then closes this screen.
     */
    final void doLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setMessage("确认退出吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                viewModel.logout();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Hands the bytes to the view model. The start callback is ignored, and the completion
     * callback shows an alert only when the message is non-empty, so a null or empty message
     * finishes silently.
     */
    private void uploadImage(byte[] bytes) {
        viewModel.changeHeadImage(bytes, new ViewModelActionListener() {

            public void onViewModelActionStart(int actionCode) {
            }

            public void onViewModelActionComplte(int actionCode, String message) {
                if (!TextUtils.isEmpty(message))
                    LoadingDialogManager.getInstance().showAlert(message);
            }
        });
    }

    /**
     * Subscribing here and unsubscribing in onDestroy ties the EventBus registration to this
     * activity's lifetime.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A CHANGE_NAME message updates the name only when its obj is a String. Otherwise control
     * falls to the CHANGE_USER test, which reloads both the name and the avatar from the view
     * model rather than from the message.
     */
    public void onEvent(EventMessageItem item) {
        if (item.obj instanceof String && item.id == EventMessageItem.MESSAGE_ID_CHANGE_NAME) {
            nameField.setContentText((String)item.obj);
            nameField.refreshViews();
        } else if (item.id == EventMessageItem.MESSAGE_ID_CHANGE_USER) {
            nameField.setContentText(viewModel.getUserName());
            nameField.refreshViews();

            ImageLoaderUtil.displayImage(viewModel.getUserHeadImageUrl(), headImageView, this.getResources().getDrawable(R.drawable.icon_headDefaultImage2));
        }
    }
}
