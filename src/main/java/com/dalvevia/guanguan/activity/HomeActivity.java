/*
 * Hosts the main tabbed screen. initViews runs once the layout is bound: it reads a HomeViewModel
 * from the launching intent's "viewmodel" extra, builds five fragments that each get a child view
 * model, and builds a five-item tab bar whose positions match fragment indices 0 to 4. All
 * fragments are added to one container once and then switched by hiding every one and showing the
 * chosen one, so each stays alive across tab changes. Tab selection flows from TabView into
 * onSelectIndexChanged, and the user fragment pushes badge counts back through
 * onTabbarBadgeChanged. A version check may end in an upgrade dialog, and viewModel must be set
 * before initFragment and checkVersion read it.
 */
package com.dalvevia.guanguan.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dalvevia.guanguan.Fragment.CustomWithPictureFragment;
import com.dalvevia.guanguan.Fragment.CustomWithPictureFragment_;
import com.dalvevia.guanguan.Fragment.ProductFragment;
import com.dalvevia.guanguan.Fragment.ProductFragment_;
import com.dalvevia.guanguan.Fragment.SceneFragment;
import com.dalvevia.guanguan.Fragment.SceneFragment_;
import com.dalvevia.guanguan.Fragment.StudioFragment;
import com.dalvevia.guanguan.Fragment.StudioFragment_;
import com.dalvevia.guanguan.Fragment.UserPageFragment;
import com.dalvevia.guanguan.Fragment.UserPageFragment_;
import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TabItemView;
import com.dalvevia.guanguan.View.TabItemView_;
import com.dalvevia.guanguan.View.TabView;
import com.dalvevia.guanguan.ViewModel.HomeViewModel;
import com.dalvevia.guanguan.interfaces.OnSelectIndexChangedListener;
import com.dalvevia.guanguan.interfaces.OnTabbarBadgeChangedListener;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.ActivityStack;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * HomeActivity_ extends this class: it binds tabView and calls initViews after the layout is set.
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements OnSelectIndexChangedListener, OnTabbarBadgeChangedListener {
    /**
     * Assigned in initViews from the "viewmodel" extra; every fragment's view model and the
     * version data come from it.
     */
    HomeViewModel viewModel;
    /**
     * Index 0 to 4 in showFragmentAtIndex maps to scene, studio, custom, product and user in this
     * order, which is also the tab item order in initTabbar.
     */
    private Fragment fragmentScene = null;
    private Fragment fragmentStudio = null;
    private Fragment fragmentCustom = null;
    private Fragment fragmentProduct = null;
    private Fragment fragmentUser = null;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. At 0 the current time
     * minus 0 is far above 3000, so the first press always shows the hint.
     */
    private long lastBackTime = 0L;

    // Init fragments
    private void initFragment() {
        // Each fragment is built, then cast to its concrete type so it can receive its part of the
        // home view model.
        fragmentScene = SceneFragment_.builder().build();
        ((SceneFragment) fragmentScene).updateViewModel(viewModel.sceneListViewModel());

        fragmentStudio = StudioFragment_.builder().build();
        ((StudioFragment) fragmentStudio).updateViewModel(viewModel.studioListViewModel());

        fragmentCustom = CustomWithPictureFragment_.builder().build();
        ((CustomWithPictureFragment) fragmentCustom).updateViewModel(viewModel.customViewModel());

        fragmentProduct = ProductFragment_.builder().build();
        ((ProductFragment) fragmentProduct).updateViewModel(viewModel.productListViewModel());

        fragmentUser = UserPageFragment_.builder().build();
        ((UserPageFragment) fragmentUser).updateViewModel(viewModel.userHomePageViewModel());
        ((UserPageFragment) fragmentUser).setTabbarBadgeListener(HomeActivity.this);

        // All five go into the same container in one transaction; later tab changes only toggle
        // visibility, so no fragment is re-created.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragmentScene);
        transaction.add(R.id.container, fragmentStudio);
        transaction.add(R.id.container, fragmentCustom);
        transaction.add(R.id.container, fragmentProduct);
        transaction.add(R.id.container, fragmentUser);
        transaction.commit();

        // 显示第一页
        showFragmentAtIndex(0);
    }

    /**
     * Init tabbar
     */
    private void initTabbar() {
        // One item per fragment; the order they are added to the list below sets the index TabView
        // reports, which must match showFragmentAtIndex.
        TabItemView itemScene = TabItemView_.build(this);
        TabItemView itemStudio = TabItemView_.build(this);
        TabItemView itemCustom = TabItemView_.build(this);
        TabItemView itemProduct = TabItemView_.build(this);
        TabItemView itemUser = TabItemView_.build(this);

        // Selected and unselected titles use the same string, so only the colour and icon change
        // with selection.
        itemScene.setSelectTitle(getString(R.string.scene));
        itemStudio.setSelectTitle(getString(R.string.studio));
        itemCustom.setSelectTitle(getString(R.string.custom));
        itemProduct.setSelectTitle(getString(R.string.product));
        itemUser.setSelectTitle(getString(R.string.me));

        itemScene.setUnSelectTitle(getString(R.string.scene));
        itemStudio.setUnSelectTitle(getString(R.string.studio));
        itemCustom.setUnSelectTitle(getString(R.string.custom));
        itemProduct.setUnSelectTitle(getString(R.string.product));
        itemUser.setUnSelectTitle(getString(R.string.me));

        // Every item uses blue1 when selected and dark_blue1 when not.
        itemScene.setSelectTitleColor(getResources().getColor(R.color.blue1));
        itemStudio.setSelectTitleColor(getResources().getColor(R.color.blue1));
        itemCustom.setSelectTitleColor(getResources().getColor(R.color.blue1));
        itemProduct.setSelectTitleColor(getResources().getColor(R.color.blue1));
        itemUser.setSelectTitleColor(getResources().getColor(R.color.blue1));

        itemScene.setUnSelectTitleColor(getResources().getColor(R.color.dark_blue1));
        itemStudio.setUnSelectTitleColor(getResources().getColor(R.color.dark_blue1));
        itemCustom.setUnSelectTitleColor(getResources().getColor(R.color.dark_blue1));
        itemProduct.setUnSelectTitleColor(getResources().getColor(R.color.dark_blue1));
        itemUser.setUnSelectTitleColor(getResources().getColor(R.color.dark_blue1));


        // Pressed drawables show the selected state; normal drawables show the unselected state
        // below.
        itemScene.setSelectImage(getResources().getDrawable(R.drawable.home_scene_pressed));
        itemStudio.setSelectImage(getResources().getDrawable(R.drawable.home_studio_pressed));
        itemCustom.setSelectImage(getResources().getDrawable(R.drawable.home_custom_pressed));
        itemProduct.setSelectImage(getResources().getDrawable(R.drawable.home_product_pressed));
        itemUser.setSelectImage(getResources().getDrawable(R.drawable.home_me_pressed));

        itemScene.setUnSelectImage(getResources().getDrawable(R.drawable.home_scene_normal));
        itemStudio.setUnSelectImage(getResources().getDrawable(R.drawable.home_studio_normal));
        itemCustom.setUnSelectImage(getResources().getDrawable(R.drawable.home_custom_normal));
        itemProduct.setUnSelectImage(getResources().getDrawable(R.drawable.home_product_normal));
        itemUser.setUnSelectImage(getResources().getDrawable(R.drawable.home_me_normal));

        // The order is scene, studio, custom, product, user, so tab index 2 selects
        // fragmentCustom.
        ArrayList<TabItemView> tabitems = new ArrayList<TabItemView>();
        tabitems.add(itemScene);
        tabitems.add(itemStudio);
        tabitems.add(itemCustom);
        tabitems.add(itemProduct);
        tabitems.add(itemUser);

        // With this activity as listener, every tab change reaches showFragmentAtIndex through
        // onSelectIndexChanged.
        tabView.setItemList(tabitems);
        tabView.setSelectIndexChangedListener(this);
    }


    /**
     * Maps an index to a fragment; a value outside 0 to 4 leaves fragment null and nothing
     * happens. For example, index 3 hides all five and shows fragmentProduct in one transaction.
     */
    private void showFragmentAtIndex(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = fragmentScene;
                break;
            case 1:
                fragment = fragmentStudio;
                break;
            case 2:
                fragment = fragmentCustom;
                break;
            case 3:
                fragment = fragmentProduct;
                break;
            case 4:
                fragment = fragmentUser;
                break;
        }

        // The target is hidden along with the rest and then shown, so exactly one fragment is
        // visible whatever was showing before.
        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragmentScene);
            transaction.hide(fragmentStudio);
            transaction.hide(fragmentCustom);
            transaction.hide(fragmentProduct);
            transaction.hide(fragmentUser);
            transaction.show(fragment);
            transaction.commit();
        }
    }

    /**
     * Only defers to BaseActivity; the layout binding and initViews happen in
     * HomeActivity_.onCreate after this returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A back press is handled here and the method returns false for it; other keys go to the
     * superclass. Example: presses at 10000 and 12500 differ by 2500, which is under 3000, so the
     * app exits; presses at 10000 and 14000 differ by 4000, so the hint shows again and
     * lastBackTime becomes 14000.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 3 seconds exits the app
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackTime < 3000L) {
                // Asks ActivityStack to finish all of its activities, not only this one.
                ActivityStack.getInstance().finishAll();
            } else {
                lastBackTime = currentTime;
                Toast.makeText(this, "再点一次退出关关", Toast.LENGTH_LONG).show();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * TabView calls this when the selected tab changes, and the index goes unchanged to
     * showFragmentAtIndex.
     */
    @Override
    public void onSelectIndexChanged(View view, int index) {
        showFragmentAtIndex(index);
    }

    /**
     * HomeActivity_ binds this in onViewChanged before initViews runs, so it is set by the time
     * initTabbar uses it.
     */
    @ViewById(R.id.tab_view)
    protected TabView tabView = null;

    /**
     * UserPageFragment calls this; both values go unchanged to TabView to set that tab's badge.
     */
    @Override
    public void onTabbarBadgeChanged(int index, int displayCount) {
        tabView.setBadgeAtIndex(index, displayCount);
    }

    /**
     * external
     *
     * @param index
     */
    public void dispatchToIndex(int index) {
        // Does not call showFragmentAtIndex itself; the visible fragment changes only if TabView
        // calls back onSelectIndexChanged.
        tabView.setSelectIndex(index);
    }

    /**
     * The order matters: viewModel must be read before initFragment and checkVersion use it.
     * initFragment shows index 0 before the tab bar exists.
     */
    @AfterViews
    protected void initViews() {
        // The view model arrives serialized in the intent under the key "viewmodel".
        viewModel = (HomeViewModel) getIntent().getSerializableExtra("viewmodel");
        initFragment();
        initTabbar();
        // Check version
        checkVersion();
    }

    // Get last version
    private void checkVersion() {
        // The start callback shows no loading UI. On completion the upgrade dialog is offered
        // first, and then any error text is shown as an alert.
        viewModel.checkVersion(new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int requestType) {
            }

            @Override
            public void onViewModelActionComplte(int requestType, String errorMessage) {
                // Show upgrade dialog.
                showUpgradeDialogIfneed();
                if (!TextUtils.isEmpty(errorMessage)) {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
    }

    /**
     * Show need upgrade dialog
     */
    public void showUpgradeDialogIfneed() {
        // A dialog appears only when the check produced a version item. If isMustUpgrade is TRUE
        // the dialog cannot be dismissed and has no cancel button; otherwise it is cancelable and
        // has one.
        if (viewModel.getVersionItem() != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("发现新版本")
                    .setMessage(viewModel.getVersionItem().getDiscription())
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the item's url with ACTION_VIEW. For a mandatory upgrade the
                            // process then exits, leaving no way to keep using this version.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.getVersionItem().url));
                            startActivity(intent);
                            if (viewModel.getVersionItem().isMustUpgrade == GlobalConfig.API_BOOLEAN.TRUE) {
                                System.exit(0);
                            }
                        }
                    });
            if (viewModel.getVersionItem().isMustUpgrade == GlobalConfig.API_BOOLEAN.TRUE) {
                dialog.setCancelable(false);
            } else {
                dialog.setCancelable(true);
                dialog.setNegativeButton("取消", null);
            }
            dialog.create().show();
        }
    }
}
