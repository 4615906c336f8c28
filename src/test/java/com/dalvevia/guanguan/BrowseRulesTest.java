package com.dalvevia.guanguan;

import static com.dalvevia.guanguan.AppDriver.home;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dalvevia.guanguan.Model.ProductListItem;
import com.dalvevia.guanguan.View.NavigationBar_;
import com.dalvevia.guanguan.Model.SceneItem;
import com.dalvevia.guanguan.ViewModel.ProductListViewModel;
import com.dalvevia.guanguan.activity.ProductDetailActivity_;
import com.dalvevia.guanguan.activity.SalesListActivity_;
import com.dalvevia.guanguan.activity.WebActivity_;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.UrlDispatcher;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The rules the browse jobs rest on: link parsing and dispatch, jump types, and the sort/filter selections sent. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {

    @Before
    public void server() {
        AppDriver.startServer();
    }

    @After
    public void settle() throws Exception {
        AppDriver.settle();
    }

    /** http… opens the web screen (case kept), gg_dispatch??… and the app's scheme build the named view model. */
    @Test
    public void linksOpenTheirScreens() throws Exception {
        Activity home = home();
        UrlDispatcher.dispatch("HTTP://www.shopfront.example/h5/scene/105?From=App");
        Activity web = AppDriver.next(home);
        assertTrue(web instanceof WebActivity_);
        assertEquals("HTTP://www.shopfront.example/h5/scene/105?From=App", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.finish();

        UrlDispatcher.dispatch("com.dalvevia.guanguan://gg_dispatch??SaleListViewModel");
        assertTrue(AppDriver.next(home) instanceof SalesListActivity_);

        // the app's scheme may wrap a web address, which keeps its own "://"
        UrlDispatcher.dispatch("com.dalvevia.guanguan://http://www.shopfront.example/h5/scene/105");
        Activity wrapped = AppDriver.next(home);
        assertTrue(wrapped instanceof WebActivity_);
        assertEquals("http://www.shopfront.example/h5/scene/105", shadowOf((WebView) wrapped.findViewById(R.id.web_view)).getLastLoadedUrl());
        wrapped.finish();

        // field values are URL-decoded and converted to the field's type
        UrlDispatcher.dispatch("gg_dispatch??WebViewModel?url=http%3A%2F%2Fwww.shopfront.example%2Fh5%2Fscene%2F105&supportShare=false");
        Activity plain = AppDriver.next(home);
        assertTrue(plain instanceof WebActivity_);
        assertEquals("http://www.shopfront.example/h5/scene/105", shadowOf((WebView) plain.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertNotEquals(View.VISIBLE, plain.findViewById(R.id.right_btn1).getVisibility());
        plain.finish();

        UrlDispatcher.dispatch("GG_DISPATCH??ProductDetailViewModel?productId=6");
        Activity product = AppDriver.next(home);
        assertTrue(product instanceof ProductDetailActivity_);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(product.findViewById(R.id.name)).contains("手工实木相框"), 5000));
    }

    /** Links that name nothing the app knows open nothing and do not crash. */
    @Test
    public void unknownOrMalformedLinksOpenNothing() throws Exception {
        Activity home = home();
        for (String link : new String[] {"", "ftp://www.shopfront.example/a", "gg_dispatch", "gg_dispatch??",
                "gg_dispatch??SaleListViewModel??x", "gg_dispatch??NoSuchViewModel", "gg_dispatch??ProductDetailViewModel?noSuchField=1",
                "gg_dispatch??ProductDetailViewModel?productId=abc", "com.dalvevia.guanguan:/gg_dispatch??SaleListViewModel"}) {
            UrlDispatcher.dispatch(link);
            assertNull(link, AppDriver.next(home));
        }
    }

    /** A sale whose detail cannot be loaded shows the server's message. */
    @Test
    public void saleDetailThatFailsToLoadShowsTheMessage() throws Exception {
        Activity home = home();
        UrlDispatcher.dispatch("gg_dispatch??SalesDetailViewModel?productId=999");
        Activity sale = AppDriver.next(home);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.alert() != null, 5000));
        assertEquals("商品不存在", AppDriver.alert());
        assertFalse(sale.isFinishing());
    }

    /** A navigation bar button given a drawable shows that icon, not the drawable's path as its text. */
    @Test
    public void navigationBarButtonTakesADrawable() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rightButtonNumber, "1")
                .addAttribute(R.attr.rightButton1Title, "@drawable/share").build();
        NavigationBar_ bar = new NavigationBar_(RuntimeEnvironment.getApplication(), attrs);
        bar.onFinishInflate();
        Button button = bar.findViewById(R.id.right_btn1);
        assertEquals("", button.getText().toString());
        assertNotNull(button.getCompoundDrawables()[0]);
    }

    /** ju_type 0..3 are NONE, DETAIL, LIST, LINK; anything beyond falls back to DETAIL; a missing one is DETAIL. */
    @Test
    public void jumpTypes() {
        ArrayList<SceneItem> items = new GsonBuilder().registerTypeAdapter(SceneItem.SCENE_JUMP_TYPE.class, new SceneItem.JumpTypeAdapter())
                .create().fromJson("[{\"ju_type\":0},{\"ju_type\":1},{\"ju_type\":2},{\"ju_type\":3},{\"ju_type\":7},{}]",
                        new TypeToken<ArrayList<SceneItem>>() {}.getType());
        List<SceneItem.SCENE_JUMP_TYPE> types = new ArrayList<>();
        for (SceneItem item : items) types.add(item.jumpType);
        assertEquals(List.of(SceneItem.SCENE_JUMP_TYPE.NONE, SceneItem.SCENE_JUMP_TYPE.DETAIL, SceneItem.SCENE_JUMP_TYPE.LIST,
                SceneItem.SCENE_JUMP_TYPE.LINK, SceneItem.SCENE_JUMP_TYPE.DETAIL, SceneItem.SCENE_JUMP_TYPE.DETAIL), types);
    }

    /** One chosen option is sent as {settle_id: [option id]}; the server's answer sorts or filters; none chosen sends none. */
    @Test
    public void sortAndFilterSelectionsAsSent() throws Exception {
        ProductListViewModel vm = new ProductListViewModel();
        await(vm::loadSortData);
        assertEquals(List.of("排序", "风格", "预算"), vm.getSortTitleArray());
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), ids(vm, -1, -1));
        assertEquals(List.of(7, 1, 5, 2, 9, 4, 10, 6, 3, 8), ids(vm, 0, 2));   // 价格最高
        assertEquals(List.of(3, 6, 8), ids(vm, 2, 0));                         // 预算: 200以内
        assertEquals(10, ids(vm, 2, 3).size());                                // 预算: 不限
        assertEquals(List.of(3, 6), ids(vm, 1, 3));                            // 风格: 周边
    }

    private static List<Integer> ids(ProductListViewModel vm, int list, int option) throws Exception {
        vm.setCurrentShowListItemIndex(list);
        vm.setSelectListItemIndex(list);
        vm.setSelectOptionIndex(option);
        await(l -> vm.loadMoreProductData(false, l));
        List<Integer> ids = new ArrayList<>();
        for (ProductListItem item : vm.getProductListItems()) ids.add(item.id);
        return ids;
    }

    private static void await(Consumer<ViewModelActionListener> call) throws Exception {
        boolean[] done = {false};
        call.accept(new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int type) {
            }

            @Override
            public void onViewModelActionComplte(int type, String error) {
                assertNull(error);
                done[0] = true;
            }
        });
        assertTrue(AppDriver.waitUntil(() -> done[0], 5000));
    }

}
