/*
 * Robolectric tests drive the app against a StubServer started before each test, covering the
 * custom tab's photo upload, the flash-sale list and detail, the web screen's JavaScript bridge
 * and share sheet, and the custom options with their budget slider. Each test opens Home through
 * home(), which also resets recorded dialogs. Private helpers read app and server state by
 * reflection (field, call, saleModel, customRequests, pull) and walk view trees with find. When a
 * tap lands on the login screen, tapAsUser and login sign the demo user in. shareResult consumes
 * the share intent a screen started and returns the alert shown afterwards.
 */
package com.dalvevia.guanguan;

import static com.dalvevia.guanguan.AppDriver.alert;
import static com.dalvevia.guanguan.AppDriver.destroy;
import static com.dalvevia.guanguan.AppDriver.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.dalvevia.guanguan.Fragment.CustomFragment;
import com.dalvevia.guanguan.Fragment.CustomFragment_;
import com.dalvevia.guanguan.Fragment.CustomWithPictureFragment;
import com.dalvevia.guanguan.View.ButtonListView;
import com.dalvevia.guanguan.View.CustomSlideView;
import com.dalvevia.guanguan.View.TabItemView;
import com.dalvevia.guanguan.ViewModel.CustomViewModel;
import com.dalvevia.guanguan.activity.CustomResultActivity_;
import com.dalvevia.guanguan.activity.LoginActivity_;
import com.dalvevia.guanguan.activity.PhotoViewActivity_;
import com.dalvevia.guanguan.activity.SalesDetailActivity_;
import com.dalvevia.guanguan.activity.SalesListActivity_;
import com.dalvevia.guanguan.activity.ShareActivity_;
import com.dalvevia.guanguan.activity.StudioDetailActivity_;
import com.dalvevia.guanguan.activity.WebActivity_;
import com.dalvevia.guanguan.activity.Order.GenerateProductOrderActivity_;
import com.dalvevia.guanguan.stubserver.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Job 5 (custom tab upload), job 6 (flash sales), job 7 (web screen, bridge, share sheet) and job 8 (custom options). */
@RunWith(RobolectricTestRunner.class)
public class CustomSalesWebTest {

    /**
     * Runs before each test. Later steps reach the same server through StubServer.start() to read
     * its stored requests or lock its store.
     */
    @Before
    public void server() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Lets pending work finish before the next test begins.
        AppDriver.settle();
        // Removes the picker directory that customTabUploadsPhotosAndComment sets, so it does not
        // carry over into later tests.
        System.clearProperty("photopicker.dir");
    }

    /** Custom tab: nothing is sent while the form is empty; picked photos upload and the comment is stored. */
    @Test
    public void customTabUploadsPhotosAndComment() throws Exception {
        // a.png is 8×8 and b.png is 32×32. After a delete, the remaining image's width tells which
        // file survived.
        File dir = Files.createTempDirectory("picker").toFile();
        for (String name : new String[] {"a.png", "b.png"}) {
            int size = name.equals("a.png") ? 8 : 32;
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The picker opened in pick() must list exactly these two files, because pick asserts two
        // rows.
        System.setProperty("photopicker.dir", dir.getPath());
        com.dalvevia.guanguan.util.UserSession.getInstance().logout();      // a user who has not signed in
        Activity home = home();
        View tab = tab(home, 2, CustomWithPictureFragment.class);
        // The store may already hold requests from earlier tests, so every later count is compared
        // against this baseline rather than against zero.
        int stored = customRequests().size();
        tab.findViewById(R.id.commit_button).performClick();
        // The condition is never true, so this is only a pause. It gives an empty-form commit time
        // to send something before the count and dialog checks.
        AppDriver.waitUntil(() -> false, 500);
        assertEquals("an empty form sends nothing", stored, customRequests().size());
        assertNull(ShadowDialog.getLatestDialog());

        TextView comment = tab.findViewById(R.id.edit_text);
        // One append per character imitates typing. The checks below make sure this many text
        // changes open only a single login screen.
        for (char c : "想拍一组复古风格的全家福".toCharArray()) comment.append(String.valueOf(c));
        Activity login = AppDriver.next(home);
        assertTrue(login instanceof LoginActivity_);
        // A null from next means no further screen was started.
        assertNull("one login screen, not one a keystroke", AppDriver.next(home));
        login(login);
        tab.findViewById(R.id.add_button).performClick();
        AdapterView<?> grid = tab.findViewById(R.id.grid_view);
        pick(home, 0, 1);
        // The adapter holds the photos plus one "add" cell, so two picks give 3.
        assertEquals(3, grid.getAdapter().getCount());                  // 2 photos + "add"
        // a cell the grid recycles for the second photo deletes the second photo, not the first
        android.widget.Adapter cells = grid.getAdapter();
        // The view built for position 0 is passed back as convertView for position 1. Its delete
        // button must then act on position 1, which shows the adapter rebinds the handler on
        // reuse.
        View cell = cells.getView(0, null, grid);
        cells.getView(1, cell, grid).findViewById(R.id.delete).performClick();
        assertEquals(2, cells.getCount());
        ImageView left = cells.getView(0, null, grid).findViewById(R.id.imageView);
        // Only a.png is 8 px wide (b.png is 32), so a width of at most 8 shows the first photo is
        // the one left.
        assertTrue("a.png stays", ((BitmapDrawable) left.getDrawable()).getBitmap().getWidth() <= 8);
        // With one photo left, position 1 is the "add" cell.
        grid.performItemClick(null, 1, 0);                               // the "add" cell opens the picker again
        pick(home);                                                      // a new pick with nothing ticked clears them
        // Only the "add" cell remains.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getVisibility());
        tab.findViewById(R.id.add_button).performClick();
        pick(home, 0, 1);
        assertEquals(View.VISIBLE, grid.getVisibility());

        tab.findViewById(R.id.commit_button).performClick();
        // Waits up to 5 s for exactly one new stored request.
        assertTrue(AppDriver.waitUntil(() -> customRequests().size() == stored + 1, 5000));
        AppDriver.waitUntil(() -> false, 300);
        assertTrue(alert().startsWith("您的需求已收到"));
        // The list had size stored before the commit, so index stored is this test's request.
        Object request = customRequests().get(stored);
        assertEquals("想拍一组复古风格的全家福", field(request, "content"));
        assertEquals(2, ((List<?>) field(request, "images")).size());
        // After a successful submit the grid is back to only the "add" cell.
        assertEquals(1, grid.getAdapter().getCount());
    }

    /** A scene's gg_dispatch link opens the sale list: countdown, load more keeps page one, detail with its actions. */
    @Test
    public void flashSalesListAndDetail() throws Exception {
        Activity home = home();
        ListView scenes = ((PullToRefreshBase<ListView>) home.findViewById(R.id.scene_listview)).getRefreshableView();
        // Header and footer views are subtracted so only the five scene items are counted.
        assertTrue(AppDriver.waitUntil(() -> scenes.getAdapter().getCount() - scenes.getHeaderViewsCount() - scenes.getFooterViewsCount() == 5, 5000));
        scenes.performItemClick(null, scenes.getHeaderViewsCount() + 4, 0);      // "全场特惠": gg_dispatch??SaleListViewModel
        Activity list = AppDriver.next(home);
        assertTrue(list instanceof SalesListActivity_);
        PullToRefreshBase<ListView> ptr = list.findViewById(R.id.list);
        ListView lv = ptr.getRefreshableView();
        // The first page of the sale list has four rows.
        assertTrue(AppDriver.waitUntil(() -> rows(lv) == 4, 5000));
        TextView left = list.findViewById(R.id.leftTime);
        // First waits for the countdown text's expected opening. The next wait then requires the
        // text to change, which shows the countdown is ticking.
        assertTrue(AppDriver.waitUntil(() -> left.getText().toString().startsWith("距离结束：47："), 3000));
        String shown = left.getText().toString();
        assertTrue(AppDriver.waitUntil(() -> !left.getText().toString().equals(shown), 3000));
        pull(ptr, true);
        AppDriver.waitUntil(() -> false, 1000);
        // The pull up (load more) runs and the pause gives its reply time to land. The row count
        // must stay at 4.
        assertEquals("load more keeps the first page", 4, rows(lv));

        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Activity sale = AppDriver.next(list);
        assertTrue(sale instanceof SalesDetailActivity_);
        // A non-empty title shows the detail has loaded.
        assertTrue(AppDriver.waitUntil(() -> ((TextView) sale.findViewById(R.id.fragment_sales_detail_info_title)).length() > 0, 5000));
        // the page shows the header, every html section and the footer, as UTF-8 HTML
        String html = shadowOf((WebView) sale.findViewById(R.id.fragment_sales_detail_html)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("100%精梳棉") && html.contains("面料：纯棉 180g") && html.contains("胸围 100cm") && html.contains("下单后48小时内发货"));
        // two refreshes whose replies come a third of a second after the running countdown's ticks: it keeps going
        long phase = (Long) field(saleModel(sale), "startRecordTime");
        for (int k = 1; k <= 2; k++) {
            // Aims each reply at 333·k ms past a tick and moves it on by whole seconds until it is
            // at least 100 ms ahead. Example: phase 10,000 and now 12,500 with k=1 gives 10,333 →
            // 11,333 → 12,333 → 13,333.
            long at = phase + 333L * k;
            while (at < System.currentTimeMillis() + 100) at += 1000;
            // Holding the server store's monitor while pulling down keeps the refresh reply back
            // until time at. The reply therefore lands a third (k=1) or two thirds (k=2) of a
            // second after a tick.
            synchronized (field(StubServer.start(), "store")) {
                pull(sale.findViewById(R.id.main_pull_refresh_scrollview), false);
                while (System.currentTimeMillis() < at) Thread.sleep(1);
            }
            AppDriver.waitUntil(() -> false, 200);
        }
        // Over a 3 s pause the remaining seconds must fall by at least 2, so the countdown kept
        // running through both refreshes.
        int before = (Integer) field(saleModel(sale), "leftTimeInSeconds");
        AppDriver.waitUntil(() -> false, 3000);
        assertTrue(before - (Integer) field(saleModel(sale), "leftTimeInSeconds") >= 2);

        // tapAsUser signs the demo user in first if this tap opens the login screen.
        tapAsUser(sale, sale.findViewById(R.id.fragment_sales_detail_cart_button));   // collect
        sale.findViewById(R.id.fragment_sales_detail_collect_button).performClick();  // share
        // shareResult consumes the share intent, opens the sheet, taps the platform and returns
        // the alert text.
        assertEquals("分享失败", shareResult(sale, R.id.wechatMessageView));
        sale.findViewById(R.id.fragment_sales_detail_studio).findViewById(R.id.button).performClick();
        // Each of these taps must start one screen, which next returns.
        assertTrue(AppDriver.next(sale) instanceof StudioDetailActivity_);
        ((ViewGroup) sale.findViewById(R.id.fragment_sales_detail_images)).getChildAt(0).performClick();
        assertTrue(AppDriver.next(sale) instanceof PhotoViewActivity_);
        sale.findViewById(R.id.fragment_sales_detail_studio_buy).performClick();
        assertTrue(AppDriver.next(sale) instanceof GenerateProductOrderActivity_);
    }

    /** Web screen: loads the page; its bridge sets the title, shares, and gives phone and uuid; each platform reports back. */
    @Test
    public void webScreenBridgeAndShareSheet() throws Exception {
        Activity home = home();
        // Dispatching a plain http address must open the web screen with that same address loaded.
        com.dalvevia.guanguan.util.UrlDispatcher.dispatch("http://www.shopfront.example/h5/scene/105");
        Activity web = AppDriver.next(home);
        assertTrue(web instanceof WebActivity_);
        WebView page = web.findViewById(R.id.web_view);
        assertEquals("http://www.shopfront.example/h5/scene/105", shadowOf(page).getLastLoadedUrl());
        // This is the object the page registered under "guanguan". call invokes its methods by
        // reflection, the way the page's script would.
        Object bridge = shadowOf(page).getJavascriptInterface("guanguan");
        call(bridge, "setPageTitle", "摄影师访谈");
        // Runs posted UI work so the title change reaches the navigation bar.
        AppDriver.idle(10);
        assertTrue(AppDriver.texts(web.findViewById(R.id.view_navigation_bar)).contains("摄影师访谈"));
        assertFalse(((String) call(bridge, "getUUID")).isEmpty());
        assertEquals(View.VISIBLE, web.findViewById(R.id.right_btn1).getVisibility());

        call(bridge, "share", "http://www.shopfront.example/h5/scene/105");
        AppDriver.idle(10);
        // peekNextStartedActivity leaves the intent queued. If share first asked for a login, the
        // demo user signs in and share is requested again, so the queued intent is then the share
        // sheet.
        Intent asked = shadowOf(web).peekNextStartedActivity();
        if (asked != null && asked.getComponent().getClassName().equals(LoginActivity_.class.getName())) {
            login(AppDriver.next(web));
            call(bridge, "share", "http://www.shopfront.example/h5/scene/105");
            AppDriver.idle(10);
        }
        // Returns the number the demo user signed in with.
        assertEquals("13800000000", call(bridge, "getUserPhone"));
        for (int platform : new int[] {R.id.wechatTimelineView, R.id.wechatMessageView, R.id.qqView, R.id.qzoneView, R.id.sinaView}) {
            // shareResult consumes each sheet's intent, so every platform after the first needs a
            // new share request. The first platform uses the sheet already requested above.
            if (platform != R.id.wechatTimelineView) {
                call(bridge, "share", "http://www.shopfront.example/h5/scene/105");
                AppDriver.idle(10);
            }
            assertEquals("分享失败", shareResult(web, platform));
        }
    }

    /** Custom options (CustomFragment as its builder makes it): option groups from the server; commit shows the studios found. */
    @Test
    public void customOptionsCommitShowsStudiosFound() throws Exception {
        Activity home = home();
        // Built through its generated builder and given a fresh view model, then added to Home's
        // container.
        CustomFragment fragment = CustomFragment_.builder().build();
        fragment.updateViewModel(new CustomViewModel());
        home.getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        AppDriver.idle(10);
        // A CustomSlideView appears once the option groups have arrived from the server.
        assertTrue(AppDriver.waitUntil(() -> !find(fragment.getView(), CustomSlideView.class).isEmpty(), 5000));
        View options = fragment.getView();
        assertTrue(AppDriver.texts(options).containsAll(List.of("排序", "风格", "预算")));
        List<View> lists = find(options, ButtonListView.class);
        // Exactly two button lists are expected among the three option groups.
        assertEquals(2, lists.size());
        ((AdapterView<?>) lists.get(1)).performItemClick(null, 2, 0);      // 风格: 儿童; the budget slider keeps its whole range
        List<View> buttons = find(options, Button.class);
        // find walks the tree depth-first, so the last Button found is taken as the commit button.
        buttons.get(buttons.size() - 1).performClick();
        // Waits for the commit's reply to start a screen.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 5000));
        Activity result = AppDriver.next(home);
        assertTrue(result instanceof CustomResultActivity_);
        ListView studios = result.findViewById(R.id.custom_result_list_view);
        // Only one studio matches the chosen style.
        assertEquals(1, studios.getAdapter().getCount());
        assertTrue(AppDriver.texts(studios.getAdapter().getView(0, null, studios)).contains("小确幸儿童摄影"));
        studios.performItemClick(null, 0, 0);
        assertTrue(AppDriver.next(result) instanceof StudioDetailActivity_);
    }

    /** The budget slider: a tap before its options, a single label, then a drag that snaps and survives a relayout. */
    @Test
    public void rangeSliderSnapsAndKeepsItsSelection() throws Exception {
        Activity home = home();
        // Built directly and never attached to a window, so the test drives its measuring and
        // layout by hand.
        CustomSlideView slider = new CustomSlideView(home);
        slider.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap before any options are set must not fail.
        touch(slider, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slider, MotionEvent.ACTION_UP, 10, 10);                      // nothing to snap to yet
        slider.setOptions(new ArrayList<>(List.of("不限")));                // one label: no step to slide over
        assertEquals(0, slider.getSelectedMaxIndex());
        slider.setOptions(new ArrayList<>(List.of("1千", "2千", "3千", "4千", "5千")));
        // With UNSPECIFIED specs, the slider's width comes from its own measuring.
        layout(slider);
        int width = slider.getWidth(), thumb = home.getResources().getDimensionPixelOffset(R.dimen.screenmargin);
        // Five labels leave four steps between the thumb positions. Example: width 1000 and thumb
        // 40 give a step of (1000 − 40) / 4 = 240 px.
        int step = (width - thumb) / 4;
        touch(slider, MotionEvent.ACTION_DOWN, width - thumb / 2, thumb / 2);   // the max thumb, one step left
        touch(slider, MotionEvent.ACTION_MOVE, width - thumb / 2 - step, thumb / 2);
        touch(slider, MotionEvent.ACTION_UP, width - thumb / 2 - step, thumb / 2);
        // The min thumb stays on index 0. The max thumb drops from index 4 to 3.
        assertEquals(List.of(0, 3), List.of(slider.getSelectedMinIndex(), slider.getSelectedMaxIndex()));
        layout(slider);                                                     // a relayout, then a tap beside the bar
        // y at three thumb heights lies below the bar, so this tap must leave the selection
        // unchanged.
        touch(slider, MotionEvent.ACTION_DOWN, width / 2, thumb * 3);
        touch(slider, MotionEvent.ACTION_UP, width / 2, thumb * 3);
        assertEquals(List.of(0, 3), List.of(slider.getSelectedMinIndex(), slider.getSelectedMaxIndex()));
    }

    // ------------------------------------------------------------------ helpers

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. recycle returns the event to the pool
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Measures, lays out and draws the view as its window would. */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The +1 keeps the bitmap height above zero even if the view measured 0 tall, since
        // createBitmap rejects a zero size.
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight() + 1, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** In the photo picker the add button opened, ticks the given rows and taps "完成"; the result goes back. */
    private static void pick(Activity home, int... rows) throws Exception {
        // The picker is the screen the add button or the "add" cell started.
        Activity picker = AppDriver.next(home);
        ListView photos = (ListView) find(picker.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(2, photos.getAdapter().getCount());
        for (int row : rows) photos.performItemClick(null, row, 0);
        for (View b : find(picker.getWindow().getDecorView(), Button.class)) {
            // Taps every button in the picker whose label matches.
            if ("完成".contentEquals(((Button) b).getText())) b.performClick();
        }
        // Robolectric does not deliver a finished activity's result on its own. receiveResult
        // hands Home the picker's result code and intent, as onActivityResult would get them.
        shadowOf(home).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static Object saleModel(Activity sale) throws Exception {
        // The field is declared on the superclass of the sale activity's class, which field()
        // would not search.
        Field vm = sale.getClass().getSuperclass().getDeclaredField("viewModel");
        vm.setAccessible(true);
        return vm.get(sale);
    }

    private static Object call(Object bridge, String method, String... args) throws Exception {
        // Builds a signature of args.length String parameters, so only methods taking nothing but
        // Strings are found; no args means the no-parameter method.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        return m.invoke(bridge, (Object[]) args);
    }

    /** What the server stored of the custom requests. */
    @SuppressWarnings("unchecked")
    private static List<Object> customRequests() {
        // Reflection failures become an AssertionError, so the waitUntil lambdas, which cannot
        // throw checked exceptions, can call this.
        try {
            return (List<Object>) field(field(StubServer.start(), "store"), "customRequests");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so an inherited field throws
        // NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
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

    private static Activity home() throws Exception {
        Activity next = AppDriver.home();
        // Clearing recorded dialogs means getLatestDialog only sees dialogs shown after Home
        // opened.
        ShadowDialog.reset();
        return next;
    }

    /** Taps the view as the user would; when the app asks for a login first, signs the demo user in and taps again. */
    private static void tapAsUser(Activity host, View view) throws Exception {
        view.performClick();
        // Peeking leaves the intent queued so AppDriver.next can take the login screen. The second
        // click repeats the action as a signed-in user.
        Intent next = shadowOf(host).peekNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(LoginActivity_.class.getName())) {
            login(AppDriver.next(host));
            view.performClick();
        }
    }

    private static void login(Activity login) throws Exception {
        ((TextView) login.findViewById(R.id.tf_phone).findViewById(R.id.textfield_contentedittext)).setText("13800000000");
        ((TextView) login.findViewById(R.id.tf_password).findViewById(R.id.textfield_contentedittext)).setText("123456");
        // Tapping login must finish the screen within 5 s. It is then destroyed and followed by a
        // short pause for work that runs after login.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppDriver.waitUntil(login::isFinishing, 5000));
        destroy(login);
        AppDriver.waitUntil(() -> false, 300);
    }

    private static String shareResult(Activity screen, int platform) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each share needs a freshly
        // started sheet.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity_.class.getName(), intent.getComponent().getClassName());
        Activity sheet = AppDriver.open(intent);
        sheet.findViewById(platform).performClick();
        destroy(sheet);
        AppDriver.idle(100);
        return alert();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pull(PullToRefreshBase view, boolean up) throws Exception {
        // Calls the OnRefreshListener2 stored in the private mOnRefreshListener2 field directly,
        // with no gesture. up selects load more (onPullUpToRefresh) and false selects refresh. The
        // view must have had an OnRefreshListener2 set.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        if (up) l.onPullUpToRefresh(view);
        else l.onPullDownToRefresh(view);
    }

    private static List<View> find(View root, Class<?> type) {
        // Depth-first pre-order: the root comes first, then children in index order. Index-based
        // picks such as tab() and the last Button rely on this order.
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }
}
