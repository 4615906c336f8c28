/*
 * Opens the screen that belongs to a view model: navigate takes the current top activity from
 * ActivityStack, packs the view model into an intent extra, picks the target activity class by
 * testing the view model's runtime type in a fixed order, and starts that class from the top
 * activity. The router holds no state of its own; the only shared state it reads is the
 * ActivityStack singleton, so the stack must already hold an activity when it is called. Each
 * tested view model type maps to exactly one underscore-suffixed activity class.
 */
package com.dalvevia.guanguan.util;

import android.app.Activity;
import android.content.Intent;

import com.dalvevia.guanguan.ViewModel.AboutViewModel;
import com.dalvevia.guanguan.ViewModel.ActivateCardViewModel;
import com.dalvevia.guanguan.ViewModel.AddAddressViewModel;
import com.dalvevia.guanguan.ViewModel.AddressListViewModel;
import com.dalvevia.guanguan.ViewModel.AvailableCardListViewModel;
import com.dalvevia.guanguan.ViewModel.CardListViewModel;
import com.dalvevia.guanguan.ViewModel.ChangeNameViewModel;
import com.dalvevia.guanguan.ViewModel.ChangePasswordViewModel;
import com.dalvevia.guanguan.ViewModel.CollectListViewModel;
import com.dalvevia.guanguan.ViewModel.CompleteRegisterViewModel;
import com.dalvevia.guanguan.ViewModel.CustomResultViewModel;
import com.dalvevia.guanguan.ViewModel.FeedbackViewModel;
import com.dalvevia.guanguan.ViewModel.GuideViewModel;
import com.dalvevia.guanguan.ViewModel.HomeViewModel;
import com.dalvevia.guanguan.ViewModel.LoginViewModel;
import com.dalvevia.guanguan.ViewModel.Order.ChooseGenerateProductOrderWayViewModel;
import com.dalvevia.guanguan.ViewModel.Order.ChooseStudioTimeViewModel;
import com.dalvevia.guanguan.ViewModel.Order.CompleteOrderViewModel;
import com.dalvevia.guanguan.ViewModel.Order.GenerateProductBookOrderViewModel;
import com.dalvevia.guanguan.ViewModel.Order.GenerateProductOrderViewModel;
import com.dalvevia.guanguan.ViewModel.Order.GenerateStudioBookOrderViewModel;
import com.dalvevia.guanguan.ViewModel.Order.PayBookProductFeeViewModel;
import com.dalvevia.guanguan.ViewModel.Order.PayMultiViewModel;
import com.dalvevia.guanguan.ViewModel.Order.PayProductOrderViewModel;
import com.dalvevia.guanguan.ViewModel.Order.PayStudioBookFeeViewModel;
import com.dalvevia.guanguan.ViewModel.OrderListViewModel;
import com.dalvevia.guanguan.ViewModel.PersonDataViewModel;
import com.dalvevia.guanguan.ViewModel.PhotoViewViewModel;
import com.dalvevia.guanguan.ViewModel.ProductDetailViewModel;
import com.dalvevia.guanguan.ViewModel.RegisterViewModel;
import com.dalvevia.guanguan.ViewModel.ResetPasswordViewModel;
import com.dalvevia.guanguan.ViewModel.SaleListViewModel;
import com.dalvevia.guanguan.ViewModel.SalesDetailViewModel;
import com.dalvevia.guanguan.ViewModel.SceneDetailViewModel;
import com.dalvevia.guanguan.ViewModel.SettingsViewModel;
import com.dalvevia.guanguan.ViewModel.ShareViewModel;
import com.dalvevia.guanguan.ViewModel.StudioDetailViewModel;
import com.dalvevia.guanguan.ViewModel.SubSceneListViewModel;
import com.dalvevia.guanguan.ViewModel.WebViewModel;
import com.dalvevia.guanguan.activity.AboutActivity_;
import com.dalvevia.guanguan.activity.ActivateCardActivity_;
import com.dalvevia.guanguan.activity.AddAddressActivity_;
import com.dalvevia.guanguan.activity.AddressListActivity_;
import com.dalvevia.guanguan.activity.AvailableCardListActivity_;
import com.dalvevia.guanguan.activity.CardListActivity_;
import com.dalvevia.guanguan.activity.ChangeNameActivity_;
import com.dalvevia.guanguan.activity.ChangePasswordActivity_;
import com.dalvevia.guanguan.activity.CollectListActivity_;
import com.dalvevia.guanguan.activity.CompleteRegisterActivity_;
import com.dalvevia.guanguan.activity.CustomResultActivity_;
import com.dalvevia.guanguan.activity.FeedbackActivity_;
import com.dalvevia.guanguan.activity.GuideActivity_;
import com.dalvevia.guanguan.activity.HomeActivity_;
import com.dalvevia.guanguan.activity.LoginActivity_;
import com.dalvevia.guanguan.activity.Order.ChooseGenerateProductOrderWayActivity_;
import com.dalvevia.guanguan.activity.Order.ChooseStudioTimeActivity_;
import com.dalvevia.guanguan.activity.Order.CompleteOrderActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateProductBookOrderActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateProductOrderActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateStudioBookOrderActivity_;
import com.dalvevia.guanguan.activity.Order.PayBookProductFeeActivity_;
import com.dalvevia.guanguan.activity.Order.PayMultiActivity_;
import com.dalvevia.guanguan.activity.Order.PayProductOrderActivity_;
import com.dalvevia.guanguan.activity.Order.PayStudioBookFeeActivity_;
import com.dalvevia.guanguan.activity.OrderListActivity_;
import com.dalvevia.guanguan.activity.PersonDataActivity_;
import com.dalvevia.guanguan.activity.PhotoViewActivity_;
import com.dalvevia.guanguan.activity.ProductDetailActivity_;
import com.dalvevia.guanguan.activity.RegisterActivity_;
import com.dalvevia.guanguan.activity.ResetPasswordActivity_;
import com.dalvevia.guanguan.activity.SalesDetailActivity_;
import com.dalvevia.guanguan.activity.SalesListActivity_;
import com.dalvevia.guanguan.activity.SceneDetailActivity_;
import com.dalvevia.guanguan.activity.SceneListActivity_;
import com.dalvevia.guanguan.activity.SettingsActivity_;
import com.dalvevia.guanguan.activity.ShareActivity_;
import com.dalvevia.guanguan.activity.StudioDetailActivity_;
import com.dalvevia.guanguan.activity.WebActivity_;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;

public class ViewModelRouter {

	/**
	 * Nothing is returned and no result comes back, since startActivity rather than
	 * startActivityForResult is used.
	 */
	public static void navigate(ViewModelProtocol viewModel) {
		// The context that launches the next screen is whichever activity was pushed last; with an
		// empty stack this is null and the calls below fail instead of navigating, so at least one
		// activity must have pushed itself first.
		Activity activity = ActivityStack.getInstance().getTopActivity();
		
		// The intent is built before the type is known, so the extra below is attached even when
		// no branch matches.
		Intent intent = new Intent();
		// The view model travels in the extras under the key "viewmodel"; the screen started below
		// must read it back with exactly that key, and renaming it here breaks that hand-off.
		intent.putExtra("viewmodel", viewModel);
		
		// The instanceof chain is checked top to bottom and the first match wins, so if one view
		// model class ever extends another in this list, the branch placed earlier decides the
		// target; a new screen needs its own branch here.
		if (viewModel instanceof GuideViewModel) {
			// setClass names an explicit component in this app's own package, so intent filters
			// play no part in choosing the screen.
			intent.setClass(activity, GuideActivity_.class);
		} else if (viewModel instanceof HomeViewModel) {
			// Each target class still has to be declared as an activity in the app manifest for
			// startActivity to succeed.
			intent.setClass(activity, HomeActivity_.class);
		} else if (viewModel instanceof SceneDetailViewModel) {
			intent.setClass(activity, SceneDetailActivity_.class);
		} else if (viewModel instanceof StudioDetailViewModel) {
			intent.setClass(activity, StudioDetailActivity_.class);
		} else if (viewModel instanceof CustomResultViewModel) {
			intent.setClass(activity, CustomResultActivity_.class);
		} else if (viewModel instanceof SaleListViewModel) {
			// The view model and activity names differ slightly here, SaleList versus SalesList;
			// the pairing is fixed by this branch, not by matching names.
			intent.setClass(activity, SalesListActivity_.class);
		} else if (viewModel instanceof ProductDetailViewModel) {
			intent.setClass(activity, ProductDetailActivity_.class);
		} else if (viewModel instanceof PhotoViewViewModel) {
			intent.setClass(activity, PhotoViewActivity_.class);
		} else if (viewModel instanceof SettingsViewModel) {
			intent.setClass(activity, SettingsActivity_.class);
		} else if (viewModel instanceof ChangeNameViewModel) {
			intent.setClass(activity, ChangeNameActivity_.class);
		} else if (viewModel instanceof ChangePasswordViewModel) {
			intent.setClass(activity, ChangePasswordActivity_.class);
		} else if (viewModel instanceof AboutViewModel) {
			intent.setClass(activity, AboutActivity_.class);
		} else if (viewModel instanceof FeedbackViewModel) {
			intent.setClass(activity, FeedbackActivity_.class);
		} else if (viewModel instanceof CardListViewModel) {
			intent.setClass(activity, CardListActivity_.class);
		} else if (viewModel instanceof ActivateCardViewModel) {
			intent.setClass(activity, ActivateCardActivity_.class);
		} else if (viewModel instanceof OrderListViewModel) { 
			intent.setClass(activity, OrderListActivity_.class);
		} else if (viewModel instanceof CollectListViewModel) {
			intent.setClass(activity, CollectListActivity_.class);
		} else if (viewModel instanceof LoginViewModel) {
			intent.setClass(activity, LoginActivity_.class);
		} else if (viewModel instanceof ResetPasswordViewModel) {
			intent.setClass(activity, ResetPasswordActivity_.class);
		} else if (viewModel instanceof RegisterViewModel) {
			intent.setClass(activity, RegisterActivity_.class);
		} else if (viewModel instanceof GenerateStudioBookOrderViewModel) {
			intent.setClass(activity, GenerateStudioBookOrderActivity_.class);
		} else if (viewModel instanceof ChooseStudioTimeViewModel) {
			intent.setClass(activity, ChooseStudioTimeActivity_.class);
		} else if (viewModel instanceof PayStudioBookFeeViewModel) {
			intent.setClass(activity, PayStudioBookFeeActivity_.class);
		} else if (viewModel instanceof GenerateProductOrderViewModel) {
			intent.setClass(activity, GenerateProductOrderActivity_.class);
		} else if (viewModel instanceof GenerateProductBookOrderViewModel) {
			intent.setClass(activity, GenerateProductBookOrderActivity_.class);
		} else if (viewModel instanceof ChooseGenerateProductOrderWayViewModel) {
			intent.setClass(activity, ChooseGenerateProductOrderWayActivity_.class);
		} else if (viewModel instanceof PayProductOrderViewModel) {
			intent.setClass(activity, PayProductOrderActivity_.class);
		} else if (viewModel instanceof PayBookProductFeeViewModel) {
			intent.setClass(activity, PayBookProductFeeActivity_.class);
		} else if (viewModel instanceof SalesDetailViewModel) {
			intent.setClass(activity, SalesDetailActivity_.class);
		} else if (viewModel instanceof AddressListViewModel) {
			intent.setClass(activity, AddressListActivity_.class);
		} else if (viewModel instanceof AddAddressViewModel) {
			intent.setClass(activity, AddAddressActivity_.class);
		} else if (viewModel instanceof AvailableCardListViewModel) {
			intent.setClass(activity, AvailableCardListActivity_.class);
		} else if (viewModel instanceof CompleteOrderViewModel) {
			intent.setClass(activity, CompleteOrderActivity_.class);
		} else if (viewModel instanceof PayMultiViewModel) {
			intent.setClass(activity, PayMultiActivity_.class);
		} else if (viewModel instanceof ShareViewModel) {
			intent.setClass(activity, ShareActivity_.class);
		} else if (viewModel instanceof CompleteRegisterViewModel) {
			intent.setClass(activity, CompleteRegisterActivity_.class);
		} else if (viewModel instanceof WebViewModel) {
			intent.setClass(activity, WebActivity_.class);
		} else if (viewModel instanceof SubSceneListViewModel) {
			intent.setClass(activity, SceneListActivity_.class);
		} else if (viewModel instanceof PersonDataViewModel) {
			intent.setClass(activity, PersonDataActivity_.class);
		}
		
		// Launched from the top activity without extra flags, so the new screen goes on that
		// activity's task above it; if no branch matched, the intent has neither class nor action
		// and the system cannot resolve it.
		activity.startActivity(intent);
	}

}
