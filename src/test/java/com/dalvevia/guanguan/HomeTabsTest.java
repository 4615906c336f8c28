/*
 * Robolectric tests cover start-up and Home's first tabs. They follow the launcher through the ad
 * screen and first-launch guide to Home, then the ad link, the upgrade dialog and the double-back
 * exit, then the web-page ad with a forced upgrade. They then exercise the scenes, studios and
 * products tabs with their detail screens and the buy flow. Some tests hold the StubServer store's
 * lock to delay replies, or edit its catalogue through serverSetting and restore it in finally.
 * When a tap opens the login screen, tapAsUser signs the demo user in. shareResult consumes the
 * share intent a screen started and checks the sheet closes.
 */
package com.dalvevia.guanguan;

import static com.dalvevia.guanguan.AppDriver.alert;
import static com.dalvevia.guanguan.AppDriver.destroy;
import static com.dalvevia.guanguan.AppDriver.rows;
import static com.dalvevia.guanguan.AppDriver.home;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import com.dalvevia.guanguan.Fragment.ProductFragment;
import com.dalvevia.guanguan.Fragment.StudioFragment;
import com.dalvevia.guanguan.View.SortItemView;
import com.dalvevia.guanguan.View.TabItemView;
import com.dalvevia.guanguan.activity.GuideActivity_;
import com.dalvevia.guanguan.activity.HomeActivity_;
import com.dalvevia.guanguan.activity.LoginActivity_;
import com.dalvevia.guanguan.activity.Order.ChooseGenerateProductOrderWayActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateProductBookOrderActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateProductOrderActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateStudioBookOrderActivity_;
import com.dalvevia.guanguan.activity.PhotoViewActivity_;
import com.dalvevia.guanguan.activity.ProductDetailActivity_;
import com.dalvevia.guanguan.activity.SalesListActivity_;
import com.dalvevia.guanguan.activity.SceneDetailActivity_;
import com.dalvevia.guanguan.activity.SceneListActivity_;
import com.dalvevia.guanguan.activity.ShareActivity_;
import com.dalvevia.guanguan.activity.StudioDetailActivity_;
import com.dalvevia.guanguan.activity.WebActivity_;
import com.dalvevia.guanguan.activity.WelcomeActivity_;
import com.dalvevia.guanguan.location.LocationHelper;
import com.dalvevia.guanguan.stubserver.StubServer;
import com.dalvevia.guanguan.util.UrlDispatcher;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 1 (start: ad, guide, Home, version check, exit), job 2 (scenes tab), job 3 (studios tab), job 4 (products tab). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void server() {
        // Runs before each test. Several tests later lock or read the server's store through
        // StubServer.start().
        AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Lets pending work finish before the next test begins.
        AppDriver.settle();
        // Removes the position that locate sets, so later tests do not inherit it.
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
    }

    /** From the manifest's launcher, through the ad and the first-launch guide, to Home with its five tabs. */
    @Test
    public void launcherGoesThroughGuideToHome() throws Exception {
        // The static prefs field is reached by reflection and cleared, so the launch below behaves
        // like a first run and shows the guide.
        Field prefs = com.dalvevia.guanguan.util.PrefsUtil.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((android.content.SharedPreferences) prefs.get(null)).edit().clear().commit();   // a fresh install
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Activity welcome;
        synchronized (store.get(StubServer.start())) {   // a slow server: the ad's reply comes after the 2 s fallback
            welcome = AppDriver.launch();
            // 2.1 s of scheduled time runs while the ad's reply is held back, which passes the 2 s
            // fallback.
            AppDriver.idle(2100);
        }
        assertTrue(welcome instanceof WelcomeActivity_);
        AppDriver.waitUntil(() -> false, 1500);          // the late reply shows the ad and times it again
        // Runs the ad's own display time after the late reply.
        AppDriver.idle(3100);
        Activity guide = AppDriver.next(welcome);
        assertTrue(String.valueOf(guide), guide instanceof GuideActivity_);
        assertTrue(welcome.isFinishing());
        // Runs 10 s of scheduled work so any leftover timer fires. The check below then fails if
        // both the fallback and the ad timer started a screen.
        AppDriver.idle(10000);
        assertNull("Welcome moves on once", AppDriver.next(welcome));
        guide.findViewById(R.id.guide_enter_button).performClick();
        Activity home = AppDriver.next(guide);
        assertTrue(home instanceof HomeActivity_);
        List<String> tabs = new ArrayList<>();
        // Collects the labels of the tab items in depth-first order.
        for (View tab : find(home.findViewById(R.id.tab_view), TabItemView.class)) {
            tabs.addAll(AppDriver.texts(tab));
        }
        assertEquals(List.of("主题", "工作室", "定制", "作品", "我的"), tabs);
    }

    /** Tapping the ad image follows its link (Home, then the sale list); Home offers the upgrade; back twice exits. */
    @Test
    public void adLinkUpgradeDialogAndBackTwice() throws Exception {
        Activity welcome = AppDriver.launch();
        // The condition is never true, so this is only a pause for the ad to load before it is
        // tapped.
        AppDriver.waitUntil(() -> false, 1500);
        welcome.findViewById(R.id.activity_welcome_image_view).performClick();
        Activity sales = AppDriver.next(welcome);   // the link's screen is started last, on top of Home
        assertTrue(String.valueOf(sales), sales instanceof SalesListActivity_);
        Activity home = AppDriver.next(welcome);
        assertTrue(String.valueOf(home), home instanceof HomeActivity_);
        // Lets any leftover timers fire so a second Home would show up in the check below.
        AppDriver.idle(10000);
        assertNull("no second Home", AppDriver.next(welcome));

        // The upgrade offer arrives as an AlertDialog within 5 s. When not forced, it can be
        // cancelled.
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(upgrade).getTitle().toString());
        assertTrue(shadowOf(upgrade).getMessage().toString().contains("新增限时抢购"));
        assertTrue(shadowOf(upgrade).isCancelable());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press does not finish Home. The second, right after it, does.
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** A web-page ad (type 2) shows in the web view for its time; a forced upgrade's dialog cannot be dismissed. */
    @Test
    public void webAdAndForcedUpgrade() throws Exception {
        // serverSetting returns the live objects in the server's catalogue, so these edits change
        // its replies. isLimited 1 forces the upgrade and ad type 2 makes a web-page ad. finally
        // restores 2 and 1 for later tests.
        JsonObject latest = serverSetting("latest_version");
        JsonObject ad = serverSetting("splash_ad").getAsJsonArray("items").get(0).getAsJsonObject();
        latest.addProperty("isLimited", 1);
        ad.addProperty("type", 2);
        try {
            Activity welcome = AppDriver.launch();
            WebView page = welcome.findViewById(R.id.activity_welcome_web_view);
            assertTrue(AppDriver.waitUntil(() -> page.getVisibility() == View.VISIBLE, 5000));
            assertEquals(View.GONE, welcome.findViewById(R.id.activity_welcome_image_view).getVisibility());
            assertEquals("http://www.shopfront.example/h5/splash_ad", shadowOf(page).getLastLoadedUrl());
            // The web ad keeps Welcome open for about 3 s: it is not finishing after 2.9 s of idle
            // time but is after a further 0.2 s.
            AppDriver.idle(2900);
            assertFalse(welcome.isFinishing());
            AppDriver.idle(200);
            assertTrue(welcome.isFinishing());
            Activity home = AppDriver.next(welcome);
            // Whether the guide appears depends on preferences left by earlier tests, so it is
            // passed through when present.
            if (home instanceof GuideActivity_) {
                home.findViewById(R.id.guide_enter_button).performClick();
                home = AppDriver.next(home);
            }
            assertTrue(home instanceof HomeActivity_);
            assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
            AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
            // A forced upgrade cannot be cancelled and shows no visible negative button.
            assertFalse(shadowOf(upgrade).isCancelable());
            assertFalse(upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        } finally {
            latest.addProperty("isLimited", 2);
            ad.addProperty("type", 1);
        }
    }

    /** Scenes tab: list, refresh and load more; each jump type opens its screen; detail collects, shares, opens products. */
    @Test
    public void scenesTabOpensWhatEachItemSays() throws Exception {
        Activity home = home();
        PullToRefreshListView list = home.findViewById(R.id.scene_listview);
        ListView lv = list.getRefreshableView();
        assertTrue(AppDriver.waitUntil(() -> rows(lv) == 5, 5000));
        pull(list, false);
        pull(list, true);
        AppDriver.waitUntil(() -> false, 1000);
        // After a refresh and a load more, the list still shows exactly five rows.
        assertEquals(5, rows(lv));
        // The last text in the first row is its title.
        assertEquals("胶片的温度", texts(lv, 0).get(texts(lv, 0).size() - 1));

        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);          // 103: DETAIL
        Activity detail = AppDriver.next(home);
        assertTrue(detail instanceof SceneDetailActivity_);
        // The scene's title appears in the navigation bar once the detail has loaded.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail.findViewById(R.id.navigationbar)).contains("胶片的温度"), 5000));
        // loaded as UTF-8 HTML, not as URL-encoded data
        ShadowWebView.LoadDataWithBaseURL scene = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertTrue(scene.data.contains("胶片的宽容度"));
        // The HTML was passed with UTF-8 as its encoding.
        assertEquals("UTF-8", scene.encoding);
        android.widget.GridView products = detail.findViewById(R.id.gird);
        assertTrue(AppDriver.waitUntil(() -> products.getAdapter().getCount() == 2, 5000));
        View share = detail.findViewById(R.id.right_btn1);
        View collect = detail.findViewById(R.id.right_btn2);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, collect.getVisibility());
        // The collected state may be left by earlier tests, so the expected icon is the opposite
        // of this one rather than a fixed value.
        int before = drawableOf(collect);
        tapAsUser(detail, collect);
        AppDriver.waitUntil(() -> false, 1000);
        assertEquals(before == R.drawable.collection_true ? R.drawable.collection_false : R.drawable.collection_true, drawableOf(collect));
        share.performClick();
        assertEquals("分享失败", shareResult(detail, R.id.wechatTimelineView));
        products.performItemClick(null, 0, 0);
        assertTrue(AppDriver.next(detail) instanceof ProductDetailActivity_);
        // Closes the detail before the next row is tapped.
        detail.finish();

        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);      // 104: LIST
        Activity sub = AppDriver.next(home);
        assertTrue(sub instanceof SceneListActivity_);
        ListView subList = ((PullToRefreshListView) sub.findViewById(R.id.scene_list_view)).getRefreshableView();
        // The sub-list opened from item 104 shows three rows.
        assertTrue(AppDriver.waitUntil(() -> rows(subList) == 3, 5000));
        assertTrue(AppDriver.texts(sub.findViewById(R.id.scene_list_navigation_bar)).contains("亲子摄影指南"));
        sub.finish();

        lv.performItemClick(null, lv.getHeaderViewsCount() + 2, 0);      // 105: LINK http
        Activity web = AppDriver.next(home);
        assertTrue(web instanceof WebActivity_);
        assertEquals("http://www.shopfront.example/h5/scene/105", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.finish();

        lv.performItemClick(null, lv.getHeaderViewsCount() + 4, 0);      // 107: LINK gg_dispatch
        assertTrue(AppDriver.next(home) instanceof SalesListActivity_);
    }

    /** Studios tab: distances follow each new fix (event 13); detail shows intro and products, collects, shares, books. */
    @Test
    public void studiosTabAndStudioDetail() throws Exception {
        Activity home = home();
        View tab = tab(home, 1, StudioFragment.class);
        AdapterView<?> grid = tab.findViewById(R.id.gridView);
        assertTrue(AppDriver.waitUntil(() -> grid.getAdapter().getCount() == 4, 5000));
        // A position close to the first studio shows metres. A far one shows kilometres with a
        // different text.
        String first = locate(grid, "39.91", "116.40");
        String far = locate(grid, "31.23", "121.47");
        assertTrue(first, first.matches("\\d+ m"));
        assertTrue(far, far.matches("\\d+ km") && !far.equals(first));
        // The first cell's first text is the studio's name.
        assertEquals("光影时光摄影工作室", cell(grid, 0).get(0));

        grid.performItemClick(null, 0, 0);
        Activity studio = AppDriver.next(home);
        assertTrue(studio instanceof StudioDetailActivity_);
        // The studio's contact name appears once the detail has loaded.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(studio.getWindow().getDecorView()).contains("李光"), 5000));
        ShadowWebView.LoadDataWithBaseURL intro = shadowOf((WebView) studio.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        assertTrue(intro.data.contains("三个实景棚"));
        // The intro HTML was passed with UTF-8 as its encoding.
        assertEquals("UTF-8", intro.encoding);
        AdapterView<?> products = studio.findViewById(R.id.activity_studio_detail_grid_view);
        assertTrue(AppDriver.waitUntil(() -> products.getAdapter().getCount() == 3, 5000));   // products 3, 5, 8
        View collect = studio.findViewById(R.id.right_btn2);
        int before = drawableOf(collect);
        tapAsUser(studio, collect);
        AppDriver.waitUntil(() -> false, 1000);
        int hover = R.drawable.d_industry_detail_collection_icon_hover;
        // Collecting toggles between the plain and hover icons, whichever was shown before.
        assertEquals(before == hover ? R.drawable.d_industry_detail_collection_icon : hover, drawableOf(collect));
        studio.findViewById(R.id.right_btn1).performClick();
        assertEquals("分享失败", shareResult(studio, R.id.qqView));
        studio.findViewById(R.id.activity_studio_detail_btn_want).performClick();
        // The want button opens the studio booking screen.
        assertTrue(AppDriver.next(studio) instanceof GenerateStudioBookOrderActivity_);
        products.performItemClick(null, 0, 0);
        assertTrue(AppDriver.next(studio) instanceof ProductDetailActivity_);
    }

    /** Products tab: options from the server sort and filter the list; a product's detail has all its parts. */
    @Test
    public void productsTabSortFilterAndDetail() throws Exception {
        Activity home = home();
        View tab = tab(home, 3, ProductFragment.class);
        // The grid sits inside a pull-to-refresh wrapper.
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshBase<?>) tab.findViewById(R.id.grid_view)).getRefreshableView();
        assertTrue(AppDriver.waitUntil(() -> grid.getAdapter().getCount() == 10, 5000));
        pull((PullToRefreshBase<?>) tab.findViewById(R.id.grid_view), true);
        AppDriver.waitUntil(() -> false, 1000);
        // After a load more, the count stays at 10.
        assertEquals(10, grid.getAdapter().getCount());

        List<View> sorts = find(tab.findViewById(R.id.sort), SortItemView.class);
        assertEquals(List.of("排序", "风格", "预算"), titles(sorts));
        AdapterView<?> options = tab.findViewById(R.id.sort_grid_view);
        sorts.get(0).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.sort_container).getVisibility());
        // The first header opens the options panel with four sort options.
        assertEquals(4, options.getAdapter().getCount());
        options.performItemClick(null, 1, 0);                       // 价格最低
        // Waits until the cheapest price leads the list. The header then takes the chosen option's
        // name.
        assertTrue(AppDriver.waitUntil(() -> cell(grid, 0).contains("￥49"), 5000));
        assertEquals("价格最低", titles(find(tab.findViewById(R.id.sort), SortItemView.class)).get(0));
        sorts = find(tab.findViewById(R.id.sort), SortItemView.class);     // the sort view rebuilds its items
        sorts.get(1).performClick();
        options.performItemClick(null, 0, 0);                       // 风格: 婚纱 (products 1 and 7)
        // Only two products match the chosen style.
        assertTrue(AppDriver.waitUntil(() -> grid.getAdapter().getCount() == 2, 5000));
        assertTrue(cell(grid, 0).contains("￥2999"));

        grid.performItemClick(null, 0, 0);                          // product 1
        Activity detail = AppDriver.next(home);
        assertTrue(detail instanceof ProductDetailActivity_);
        assertTrue(AppDriver.waitUntil(() -> "经典白纱婚纱照套系".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()), 5000));
        assertTrue(((LinearLayout) detail.findViewById(R.id.public_image_area)).getChildCount() > 0);
        WebView html = detail.findViewById(R.id.viewpager);
        String firstTab = shadowOf(html).getLastLoadDataWithBaseURL().data;
        assertTrue("text between a width and a later px stays", firstTab.contains("精修30张") && firstTab.contains("相册一本"));
        // The product page's "callback" bridge. Its callback method is invoked with a tab index,
        // as the page would call it.
        Object bridge = shadowOf(html).getJavascriptInterface("callback");
        java.lang.reflect.Method tabTapped = bridge.getClass().getMethod("callback", String.class);
        tabTapped.setAccessible(true);
        tabTapped.invoke(bridge, "1");                              // the page's second tab tapped
        AppDriver.idle(10);
        // Tapping the page's second tab loads different HTML into the same web view.
        assertNotEquals(firstTab, shadowOf(html).getLastLoadDataWithBaseURL().data);
        assertTrue(AppDriver.texts(detail.findViewById(R.id.introduction_view)).contains("蓝调婚纱摄影"));

        View collect = detail.findViewById(R.id.collect);
        tapAsUser(detail, collect);
        detail.findViewById(R.id.share).performClick();
        assertEquals("分享失败", shareResult(detail, R.id.sinaView));
        detail.findViewById(R.id.cover).performClick();
        assertTrue(AppDriver.next(detail) instanceof PhotoViewActivity_);
        detail.findViewById(R.id.introduction_view).findViewById(R.id.button).performClick();
        assertTrue(AppDriver.next(detail) instanceof StudioDetailActivity_);
        detail.findViewById(R.id.buy).performClick();                // "0011": both ways
        assertTrue(AppDriver.next(detail) instanceof ChooseGenerateProductOrderWayActivity_);
    }

    /** Buy opens what the product's buy type says: "0010" a product order, "0001" a custom booking. */
    @Test
    public void buyFollowsBuyType() throws Exception {
        com.dalvevia.guanguan.util.UserSession.getInstance().logout();      // a user who has not signed in
        Activity home = home();
        // Opens product 6 by dispatch. With nobody signed in, buy opens the login screen instead.
        UrlDispatcher.dispatch("gg_dispatch??ProductDetailViewModel?productId=6");
        Activity detail = AppDriver.next(home);
        assertTrue(AppDriver.waitUntil(() -> ((TextView) detail.findViewById(R.id.name)).length() > 0, 5000));
        detail.findViewById(R.id.buy).performClick();
        Activity login = AppDriver.next(detail);
        assertTrue(login instanceof LoginActivity_);
        // The collect button still shows its uncollected icon.
        assertEquals("nothing collected yet", R.drawable.btn_collect,
                shadowOf(((android.widget.ImageView) detail.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId());
        login.finish();                                                     // the user backs out of the login
        destroy(login);
        detail.finish();
        destroy(detail);
        // Each product's buy type decides the order screen: product 3 a product order, product 2 a
        // booking, product 7 the choice between both ways.
        assertTrue(buy(home, 3) instanceof GenerateProductOrderActivity_);
        assertTrue(buy(home, 2) instanceof GenerateProductBookOrderActivity_);
        assertTrue(buy(home, 7) instanceof ChooseGenerateProductOrderWayActivity_);
    }

    // ------------------------------------------------------------------ helpers

    private static Activity buy(Activity home, int productId) throws Exception {
        // Opens the product by dispatch and waits up to 5 s for its name. The result of that wait
        // is not checked.
        UrlDispatcher.dispatch("gg_dispatch??ProductDetailViewModel?productId=" + productId);
        Activity detail = AppDriver.next(home);
        assertTrue(detail instanceof ProductDetailActivity_);
        AppDriver.waitUntil(() -> ((TextView) detail.findViewById(R.id.name)).length() > 0, 5000);
        View buy = detail.findViewById(R.id.buy);
        // Signs in first if needed, then returns the screen buy started. The detail is closed
        // afterwards so the next call starts from Home again.
        tapAsUser(detail, buy);
        Activity next = AppDriver.next(detail);
        detail.finish();
        destroy(detail);
        return next;
    }


    /** Sets the location stand-in's position and lets a new fix arrive; returns the first studio's distance text. */
    private static String locate(AdapterView<?> grid, String lat, String lon) throws Exception {
        // Records the first cell's text, starts locating and waits up to 5 s for that text to
        // change. It then builds a fresh row and returns its visible distance text.
        System.setProperty("amap.latitude", lat);
        System.setProperty("amap.longitude", lon);
        String before = String.join("|", cell(grid, 0));
        LocationHelper.getInstance().startLocating();
        AppDriver.waitUntil(() -> !String.join("|", cell(grid, 0)).equals(before), 5000);
        View row = grid.getAdapter().getView(0, null, (ViewGroup) grid);
        TextView distance = row.findViewById(R.id.distanceTextView);
        assertEquals(View.VISIBLE, distance.getVisibility());
        return distance.getText().toString();
    }

    private static View tab(Activity home, int index, Class<?> fragment) {
        // Taps the index-th TabItemView in depth-first order.
        find(home.findViewById(R.id.tab_view), TabItemView.class).get(index).performClick();
        AppDriver.idle(10);
        // Returns the view of the first fragment of the given type and requires it to be visible.
        // It throws if no such fragment is attached.
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                assertTrue(f.isVisible());
                return f.getView();
            }
        }
        throw new AssertionError(fragment);
    }

    private static List<String> cell(AdapterView<?> grid, int row) {
        // Builds a fresh view for the row, with no convertView, and returns its texts.
        return AppDriver.texts(grid.getAdapter().getView(row, null, (ViewGroup) grid));
    }

    private static List<String> titles(List<View> views) {
        List<String> out = new ArrayList<>();
        // Concatenates the texts of the given views in list order.
        for (View v : views) out.addAll(AppDriver.texts(v));
        return out;
    }


    /** Taps the view as the user would; when the app asks for a login first, signs the demo user in and taps again. */
    private static void tapAsUser(Activity host, View view) throws Exception {
        view.performClick();
        // Peeking leaves the intent queued so AppDriver.next can take the login screen. After
        // signing in, the view is tapped again.
        Intent next = shadowOf(host).peekNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(LoginActivity_.class.getName())) {
            Activity login = AppDriver.next(host);
            ((TextView) login.findViewById(R.id.tf_phone).findViewById(R.id.textfield_contentedittext)).setText("13800000000");
            ((TextView) login.findViewById(R.id.tf_password).findViewById(R.id.textfield_contentedittext)).setText("123456");
            login.findViewById(R.id.btn_login).performClick();
            // Tapping login must finish the screen within 5 s. It is then destroyed and followed
            // by a short pause before the repeat tap.
            assertTrue(AppDriver.waitUntil(login::isFinishing, 5000));
            destroy(login);
            AppDriver.waitUntil(() -> false, 300);
            view.performClick();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pull(PullToRefreshBase view, boolean up) throws Exception {
        // Calls the OnRefreshListener2 stored in the private mOnRefreshListener2 field directly,
        // with no gesture. up selects load more and false selects refresh. The view must have had
        // an OnRefreshListener2 set.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        if (up) l.onPullUpToRefresh(view);
        else l.onPullDownToRefresh(view);
    }

    private static List<String> texts(ListView lv, int row) {
        // Offsets the row by the header count, so row 0 is the first data row.
        return AppDriver.texts(lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv));
    }

    private static int drawableOf(View button) {
        // Returns the resource id of the left compound drawable, or 0 when there is none. The cast
        // requires the view to be a TextView.
        android.graphics.drawable.Drawable d = ((TextView) button).getCompoundDrawables()[0];
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** On the share sheet the screen opened, taps a platform; the sheet closes and the screen shows the result. */
    private static String shareResult(Activity screen, int platform) throws Exception {
        // getNextStartedActivity removes the share intent from the queue, so each share needs a
        // freshly started sheet.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity_.class.getName(), intent.getComponent().getClassName());
        Activity sheet = AppDriver.open(intent);
        sheet.findViewById(platform).performClick();
        // Tapping a platform must close the sheet.
        assertTrue(sheet.isFinishing());
        destroy(sheet);
        AppDriver.idle(100);
        return alert();
    }

    /** A setting of the stand-in server's catalogue (the test changes it and puts it back). */
    private static JsonObject serverSetting(String setting) throws Exception {
        Object o = StubServer.start();
        // Walks store, cat, settings and then the named setting, reading each field declared on
        // the current object's own class. The result is the live object, not a copy.
        for (String name : new String[] {"store", "cat", "settings", setting}) {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            o = f.get(o);
        }
        return (JsonObject) o;
    }

    private static List<View> find(View root, Class<?> type) {
        // Depth-first pre-order: the root comes first, then children in index order. Index-based
        // picks such as tab() rely on this order.
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }
}
