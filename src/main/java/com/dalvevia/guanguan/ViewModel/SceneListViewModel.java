/*
 * Holds two lists of scene items and routes taps on them to the next page: an event list fetched
 * in one request, and a scene list fetched 20 at a time. loadData starts both fetches on a
 * refresh, or only the next scene page on a load-more. Each reply is parsed with Gson using the
 * jump-type adapter, then replaces or extends its list. The listener is told which request
 * finished, tagged REQUEST_EVENT or REQUEST_SCENE, with an error message or null. A tapped item
 * opens a detail page, opens a sub-list page or dispatches a URL, depending on its jump type.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.SceneItem;
import com.dalvevia.guanguan.Model.SceneItem.JumpTypeAdapter;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.UrlDispatcher;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

//情景列表/主题活动列表

public class SceneListViewModel implements ViewModelProtocol {

	/**
	 * Codes sent to the listener: REQUEST_ALL marks the start of a load, and the other two say
	 * which request finished, so a refresh yields two completion callbacks.
	 */
	public static final int REQUEST_ALL = 0;
	public static final int REQUEST_SCENE = 2;
	public static final int REQUEST_EVENT = 1;

	ArrayList<SceneItem> sceneItems = new ArrayList<SceneItem>();
	ArrayList<SceneItem> eventItems = new ArrayList<SceneItem>();

	private void loadEventData(final ViewModelActionListener listener) {

		ApiClient.getInstance().getHeader(new ApiCallback() {

			@Override
			public void onAPIRequestComplete(ApiResponse response) {

				String errorMsg = "未知错误";

				// A null response skips both branches, so the listener receives the default
				// unknown-error text.
				if (response != null) {

					if (response.isSuccess) {
						GsonBuilder gsonBuilder = new GsonBuilder();
						gsonBuilder.registerTypeAdapter(SceneItem.SCENE_JUMP_TYPE.class, new JumpTypeAdapter());
						Gson gson = gsonBuilder.create();

						// A parse failure keeps the old list and reports an error.
						errorMsg = null;
						try {
							ArrayList<SceneItem> list = GsonUtil.fromJson(gson, response.jsonObject.getJSONArray("items"), new TypeToken<ArrayList<SceneItem>>() {
							});
							eventItems = list;
						} catch (Exception e) {
							e.printStackTrace();
							errorMsg = "数据错误";
						}
					} else {
						errorMsg = response.errorMessage;
					}
				}

				notifyComplete(listener, REQUEST_EVENT, errorMsg);
			}
		});
	}

	private void loadSceneData(final boolean more, final ViewModelActionListener listener) {

		// Offset paging: with 40 scene items held, a load-more asks for items 40 to 59, while a
		// refresh asks from 0 and later replaces the whole list.
		int start = more ? sceneItems.size() : 0;
		int size = 20;
		ApiClient.getInstance().freshIndex(start, size, new ApiCallback() {

			@Override
			public void onAPIRequestComplete(ApiResponse response) {

				String errorMsg = "未知错误";

				if (response != null) {

					if (response.isSuccess) {
						GsonBuilder gsonBuilder = new GsonBuilder();
						gsonBuilder.registerTypeAdapter(SceneItem.SCENE_JUMP_TYPE.class, new JumpTypeAdapter());
						Gson gson = gsonBuilder.create();

						errorMsg = null;
						try {
							ArrayList<SceneItem> list = GsonUtil.fromJson(gson, response.jsonObject.getJSONArray("items"), new TypeToken<ArrayList<SceneItem>>() {
							});
							// Appending keeps earlier pages; on a refresh the field is reassigned,
							// so a list obtained earlier from getSceneItems is no longer the one
							// this object holds.
							if (more)
								sceneItems.addAll(list);
							else
								sceneItems = list;
						} catch (Exception e) {
							e.printStackTrace();
							errorMsg = "数据错误";
						}
					} else {
						errorMsg = response.errorMessage;
					}
				}

				notifyComplete(listener, REQUEST_SCENE, errorMsg);
			}
		});
	}

	final void notifyComplete(final ViewModelActionListener listener, final int type, final String error) {
		if (listener != null)
			listener.onViewModelActionComplte(type, error);
	}

	private void notifyStart(final ViewModelActionListener listener) {
		if (listener != null)
			listener.onViewModelActionStart(REQUEST_ALL);
	}

	private void showNextPageWithSceneItem(SceneItem sceneItem) {

		// Only these three jump types lead anywhere; any other value does nothing.
		switch (sceneItem.jumpType) {
		case DETAIL:
			ViewModelRouter.navigate(new SceneDetailViewModel(sceneItem.detailId));
			break;
		case LIST:
			ViewModelRouter.navigate(new SubSceneListViewModel(sceneItem.detailId, sceneItem.title));
			break;
		case LINK:
			UrlDispatcher.dispatch(sceneItem.url);
			break;
		}
	}

	//逻辑代码

	public void clickEventItemAtIndex(int index) {
		// Out-of-range indexes are ignored, including ones left over after a list was replaced by
		// a shorter one.
		if (index < eventItems.size() && index >= 0)
			showNextPageWithSceneItem(eventItems.get(index));
	}

	public void clickScenesItemAtIndex(int index) {
		if (index < sceneItems.size() && index >= 0)
			showNextPageWithSceneItem(sceneItems.get(index));
	}

	public ArrayList<SceneItem> getEventItems() {
		return eventItems;
	}

	public ArrayList<SceneItem> getSceneItems() {
		return sceneItems;
	}

	public void loadData(boolean more, final ViewModelActionListener listener) {

		// Events are reloaded only on a refresh; a load-more touches only the scene list.
		if (!more)
			loadEventData(listener);
		loadSceneData(more, listener);

		// Start is signalled once with REQUEST_ALL, after the requests have been issued, even when
		// two requests are running.
		notifyStart(listener);
	}
}
