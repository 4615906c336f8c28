/*
 * Shows the user's page: name, head image with a blurred cover, balance, and badges for new orders
 * and new collections, with each tap handed to the view model. The host must call updateViewModel
 * before the views are bound, because initViews reads viewModel without a null check;
 * setTabbarBadgeListener is optional. initViews fills the header once, onResume reloads the
 * balance and badge counts each time the fragment resumes, and EventBus events received between
 * onCreate and onDestroy refresh the name and images. Every head-image load into the cover ends in
 * showBlurry, which rebuilds the blurred background.
 */
package com.dalvevia.guanguan.Fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.UserHomePageViewModel;
import com.dalvevia.guanguan.interfaces.OnTabbarBadgeChangedListener;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.UserSession;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import jp.wasabeef.blurry.Blurry;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_user_page)
public class UserPageFragment extends Fragment {

    /**
     * Optional; loadChangeData skips the tab-bar update while this is null.
     */
    OnTabbarBadgeChangedListener tabbarBadgeListener;
    /**
     * Null until updateViewModel receives a UserHomePageViewModel; the two load methods check for
     * null, but initViews, the click handlers and onEvent use it directly.
     */
    UserHomePageViewModel viewModel = null;
    @ViewById(R.id.balanceView)
    protected TextView balanceView;
    @ViewById(R.id.cardField)
    protected TextField cardField;
    @ViewById(R.id.collectBadge)
    protected View collectBadge;
    @ViewById(R.id.collectFrame)
    protected View collectView;
    @ViewById(R.id.headCover)
    protected ImageView headCover;
    @ViewById(R.id.headImageView)
    protected ImageView headImageView;
    @ViewById(R.id.helpButton)
    protected ImageButton helpButton;
    @ViewById(R.id.inviteField)
    protected TextField inviteField;
    @ViewById(R.id.headNameTextView)
    protected TextView nameTextView;
    @ViewById(R.id.receivedBadge)
    protected View orderBadge;
    @ViewById(R.id.orderFrame)
    protected View orderView;
    @ViewById(R.id.personDataField)
    protected TextField personDataField;
    @ViewById(R.id.userSettings)
    protected ImageButton settingsButton;

    /**
     * Asks the view model to fetch the balance and shows it once the request completes; a negative
     * value clears the text, so -1 shows nothing while 12.5 shows the label followed by 12.5.
     */
    private void loadBalance() {
        if (viewModel != null) {
            viewModel.loadBalance(new ViewModelActionListener() {
                @Override
                public void onViewModelActionComplte(int requestType, String msg) {
                    if(viewModel.getBalance()<0){
                        balanceView.setText(null);
                    }else {
                        balanceView.setText("我的余额:￥" + viewModel.getBalance());
                    }
                }

                @Override
                public void onViewModelActionStart(int requestType) {

                }
            });
        }
    }

    /**
     * Fetches new-order and new-collection counts, shows each badge only when its count is above
     * zero, and passes 4 with their sum to the tab-bar listener; for example, 2 new orders and 0
     * collections show only the order badge and pass 2.
     */
    private void loadChangeData() {

        if (viewModel != null) {
            viewModel.loadChangeData(new ViewModelActionListener() {
                @Override
                public void onViewModelActionComplte(int requestType, String msg) {
                    if(viewModel.getNewOrderCount()>0)
                        orderBadge.setVisibility(View.VISIBLE);
                    else
                        orderBadge.setVisibility(View.GONE);

                    if(viewModel.getNewCollectionCount()>0)
                        collectBadge.setVisibility(View.VISIBLE);
                    else
                        collectBadge.setVisibility(View.GONE);

                    if (tabbarBadgeListener != null)
                        tabbarBadgeListener.onTabbarBadgeChanged(4,viewModel.getNewCollectionCount()+viewModel.getNewOrderCount());
                }

                @Override
                public void onViewModelActionStart(int requestType) {

                }
            });
        }
    }

    /**
     * Captures userInfoPanel from the host activity and writes a blurred copy into headBlurCover,
     * off the UI thread. A head image that finishes loading after the fragment left its activity
     * blurs nothing.
     */
    final void showBlurry(){
        if (getActivity() == null) {
            return;
        }
        // Both views are looked up in the activity's view tree, not this fragment's view, so
        // userInfoPanel and headBlurCover must be in the activity's current layout; sampling 10
        // shrinks the capture before the radius-20 blur.
        Blurry.with(getActivity())
                .radius(20)
                .sampling(10)
                .async()
                .capture(getActivity().findViewById(R.id.userInfoPanel))
                .into((ImageView) getActivity().findViewById(R.id.headBlurCover));
    }

    /**
     * Runs once the views are bound: wires each click to a view-model navigation call, loads the
     * head image into both the avatar and the cover, and sets the name.
     */
    @AfterViews
    protected void initViews() {
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoHelp();
            }
        });

        inviteField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoInvite();
            }
        });

        ImageLoaderUtil.displayImage(viewModel.getUserHeadImage(), headImageView, getResources().getDrawable(R.drawable.default_head));
        // The cover load ends in showBlurry on success, failure or cancel, so the blurred
        // background is rebuilt even when only the default head drawable is shown.
        ImageLoaderUtil.displayImageWithListener(viewModel.getUserHeadImage(), headCover, getResources().getDrawable(R.drawable.default_head), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showBlurry();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                showBlurry();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                showBlurry();
            }
        });
        nameTextView.setText(viewModel.getUserName());

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoSettings();
            }
        });

        cardField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoCardList();
            }
        });

        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoOrderList();
            }
        });

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoCollectList();
            }
        });

        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from requireLogin stops the tap here; otherwise the full head
                // image opens only when a URL exists, since an empty one has nothing to show.
                if(UserSession.getInstance().requireLogin()){
                    return;
                }
                if (!TextUtils.isEmpty(viewModel.getUserHeadImage())) {
                    viewModel.showHeadImage();
                }
            }
        });

        personDataField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoPersonData();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus finds onEvent by its method name and delivers EventMessageItem posts to it
        // until the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles three message ids: a name change resets the name, a head-image change reloads both
     * images and the blur, and a user change does both; any other id is ignored.
     */
    public void onEvent(EventMessageItem eventItem) {
        if (eventItem.id == EventMessageItem.MESSAGE_ID_CHANGE_NAME) {
            nameTextView.setText(viewModel.getUserName());
        } else if (eventItem.id == EventMessageItem.MESSAGE_ID_CHANGE_HEAD_IMAGE) {
            ImageLoaderUtil.displayImage(viewModel.getUserHeadImage(), headImageView, getResources().getDrawable(R.drawable.default_head));
            ImageLoaderUtil.displayImageWithListener(viewModel.getUserHeadImage(), headCover, getResources().getDrawable(R.drawable.default_head), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    showBlurry();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    showBlurry();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    showBlurry();
                }
            });
        } else if (eventItem.id == EventMessageItem.MESSAGE_ID_CHANGE_USER) {
            nameTextView.setText(viewModel.getUserName());
            ImageLoaderUtil.displayImage(viewModel.getUserHeadImage(), headImageView, getResources().getDrawable(R.drawable.default_head));
            ImageLoaderUtil.displayImageWithListener(viewModel.getUserHeadImage(), headCover, getResources().getDrawable(R.drawable.default_head), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    showBlurry();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    showBlurry();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    showBlurry();
                }
            });
        }
    }

    /**
     * Reloads the balance and badge counts each time the fragment resumes, so changes made on
     * other screens show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBalance();
        loadChangeData();
    }

    public void setTabbarBadgeListener(OnTabbarBadgeChangedListener tabbarBadgeListener) {
        this.tabbarBadgeListener = tabbarBadgeListener;
    }

    /**
     * Any other ViewModelProtocol type is ignored and leaves the current view model in place.
     */
    public void updateViewModel(ViewModelProtocol model) {
        if (model instanceof UserHomePageViewModel)
            viewModel = (UserHomePageViewModel) model;
    }

}
